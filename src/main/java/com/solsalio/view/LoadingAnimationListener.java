/*
 * Stops and hides the landing dialog's spinner when its animation ends. The progress client also
 * calls hideSpinner, so either event can remove the spinner.
 */
package com.solsalio.view;

import android.view.animation.Animation;

final class LoadingAnimationListener implements Animation.AnimationListener {
	private WebLandingDialog owner;

	LoadingAnimationListener(WebLandingDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		WebLandingDialog.hideSpinner(owner);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
