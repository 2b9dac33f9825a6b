/*
 * Opens UmengSoftRecommand from the category activity on every click, with no extras, without
 * consulting the clicked view.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

final class UmengRecommendClickListener implements View.OnClickListener {

    private MainCategoryActivity activity;

    UmengRecommendClickListener(MainCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UmengSoftRecommand.class);
        activity.startActivity(intent);
    }

}
