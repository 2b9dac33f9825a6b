/*
 * Finishes the activity passed to the constructor when its view is clicked; nothing else happens
 * before the finish.
 */
package com.obvotix.app.activity;

import android.view.View;

final class CloseRecommendClickListener implements View.OnClickListener {
    private UmengSoftRecommand recommend;

    CloseRecommendClickListener(UmengSoftRecommand recommand) {
        recommend = recommand;
    }

    @Override
    public final void onClick(View view) {
        recommend.finish();
    }
}
