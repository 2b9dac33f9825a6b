/*
 * Ties the dialog's slide-in to its first load. Unless loadState is 1, the overlay appears when
 * the slide starts and the request loads into the data callback when it ends.
 */
package com.solsalio.view;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {
	private ListDialog owner;

	SlideAnimationListener(ListDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (owner.loadState != 1) {
			owner.request.load(owner.context, owner.dataCallback);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (owner.loadState != 1) {
			owner.loader.show();
		}
	}
}
