/*
 * Handles a click on an item view by playing a 300 ms zoom animation and posting an item-click
 * task with the same delay. The container's busy flag is set on the first click, so clicks
 * arriving while it is still true do nothing.
 */
package com.obvotix.app.views;

import android.view.View;
import android.view.animation.Animation;

final class ClickAnimationListener implements View.OnClickListener {
	final WaterfallLayout container;

	ClickAnimationListener(WaterfallLayout container) {
		this.container = container;
	}

	@Override
	public final void onClick(View view) {
		if (!container.busy) {
			container.busy = true;
			ItemClickRunnable r = new ItemClickRunnable(this, view);
			Animation animation = new ZoomAnimation(container);
			animation.setDuration(300L);
			view.startAnimation(animation);
			// The clicked view must be a FrameImageView, or this cast throws.
			FrameImageView v = (FrameImageView) view;
			animation.setAnimationListener(new AnimationStateListener(this, v, view));
			container.postDelayed(r, 300L);
		}
	}

}
