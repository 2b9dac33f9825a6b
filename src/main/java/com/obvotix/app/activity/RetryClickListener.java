/*
 * Toggles the activity's topView on each click, whatever view was clicked.
 */
package com.obvotix.app.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private MainCategoryActivity activity;

    RetryClickListener(MainCategoryActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.topView.toggle();
    }
}
