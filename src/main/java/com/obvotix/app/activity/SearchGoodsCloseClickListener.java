/*
 * Close handler that calls SearchGoodsResultActivity.disableKeepAlive on the activity and then
 * finishes it. disableKeepAlive runs before finish.
 */
package com.obvotix.app.activity;

import android.view.View;

final class SearchGoodsCloseClickListener implements View.OnClickListener {
        private SearchGoodsResultActivity activity;

        SearchGoodsCloseClickListener(SearchGoodsResultActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            SearchGoodsResultActivity.disableKeepAlive(this.activity);
            this.activity.finish();
        }
    }
