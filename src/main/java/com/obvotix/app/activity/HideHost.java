/*
 * Holds a MainActivity and shows or hides its menuContainer. The hide path starts a slide-down
 * animation, and HideViewAnimationListener completes the hide once the animation ends.
 */
package com.obvotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Receives "set_menu": extra "display" true shows the bottom menu, false slides it out and
 * removes it once the animation ends.
 */
final class HideHost extends BroadcastReceiver {

	MainActivity activity;

	HideHost(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		View menu = activity.menuContainer;
		// A missing extra counts as true, so the menu is shown.
		if (intent.getBooleanExtra("display", true)) {
			menu.setVisibility(View.VISIBLE);
		} else if (menu.getVisibility() == View.VISIBLE) {
			// Moves in y from 0 to the menu's own height, sliding it fully below its place; if the
			// height is still 0 before layout, nothing visibly moves.
			Animation animation = new TranslateAnimation(0, 0, 0, menu.getHeight());
			animation.setDuration(200);
			animation.setAnimationListener(new HideViewAnimationListener(this));
			menu.startAnimation(animation);
		}
	}
}
