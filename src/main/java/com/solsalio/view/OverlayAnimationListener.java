/*
 * Hides the LoadingOverlay it was created for when the spinner animation ends. The start and
 * repeat callbacks do nothing.
 */
package com.solsalio.view;

import android.view.animation.Animation;

final class OverlayAnimationListener implements Animation.AnimationListener{
	private LoadingOverlay overlay;

	OverlayAnimationListener(LoadingOverlay loadingOverlay){
		super();
		overlay = loadingOverlay;
	}

	@Override
	public void onAnimationStart(Animation animation){
	}

	@Override
	public void onAnimationRepeat(Animation animation){
	}

	@Override
	public void onAnimationEnd(Animation animation){
		overlay.hide();
	}

}
