/*
 * On click, restarts the mention list from page 0. Paging and flags are reset, the load-more view
 * is shown, FeedCache.shareItems is emptied and the adapter is refreshed before a thread running
 * AtMeRefreshRunnable starts.
 */
package com.obvotix.app.activity;

import android.view.View;

import com.obvotix.app.FeedCache;

final class AtMeRefreshClickListener implements View.OnClickListener {
    final AtMeActivity activity;

    AtMeRefreshClickListener(AtMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Ignored while loadingMentions is true, so a second tap cannot start a parallel reload.
        if(!this.activity.loadingMentions) {
            AtMeActivity.page = 0;
            AtMeActivity.resetHasMore(this.activity);
            AtMeActivity.resetLoading(this.activity);
            this.activity.loadMoreView.setVisibility(View.VISIBLE);
            this.activity.noDataView.setVisibility(View.GONE);
            FeedCache.shareItems.clear();
            this.activity.adapter.notifyDataSetChanged();
            (new Thread(new AtMeRefreshRunnable(this))).start();
        }
    }
}
