/*
 * When run, shows the given bitmap on a frame image view and fades the view in from fully
 * transparent to opaque over 350 milliseconds.
 */
package com.obvotix.app.views;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class BitmapFadeInRunnable implements Runnable {
	private WaterfallLayout container;
	private final FrameImageView imageView;
	private final Bitmap bitmap;

	BitmapFadeInRunnable(WaterfallLayout container, FrameImageView imageView, Bitmap bitmap) {
		this.container = container;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		imageView.setBitmapWithoutRedraw(bitmap);
		// The explicit invalidate requests a redraw after the bitmap is set and before the fade
		// starts.
		imageView.invalidate();
		Animation alpha = new AlphaAnimation(0.0F, 1.0F);
		alpha.setDuration(350L);
		imageView.startAnimation(alpha);
	}

}
