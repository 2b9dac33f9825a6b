/*
 * Turns toggle changes into a set_menu broadcast, sent through the application context, whose
 * display extra is the inverse of the toggle status.
 */
package com.obvotix.app.activity;

import android.content.Intent;

import com.obvotix.app.views.OnToggleListener;

final class CategoryVisibilityListener implements OnToggleListener {

    private MainCategoryActivity activity;

    CategoryVisibilityListener(MainCategoryActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onToggle(boolean status) {
	boolean visible = !status;
	Intent intent = new Intent("set_menu");
	intent.putExtra("display", visible);
	activity.getApplicationContext().sendBroadcast(intent);
    }
}
