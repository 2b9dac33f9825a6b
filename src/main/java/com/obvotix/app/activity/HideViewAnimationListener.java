/*
 * Animation listener that sets the activity's menuContainer to View.GONE when the animation ends,
 * so the view also stops taking layout space; start and repeat events do nothing.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener {
	private HideHost holder;
	HideViewAnimationListener(HideHost hideTopViewAnimationListener) {
		this.holder = hideTopViewAnimationListener;
	}

	public final void onAnimationEnd(Animation animation) {
		this.holder.activity.menuContainer.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
