/*
 * Adds one item's frame view to the given waterfall container when run, so the addition can be
 * queued as a task.
 */
package com.obvotix.app.views;

final class AddViewRunnable implements Runnable {
	private WaterfallLayout container;
	private final ViewItem item;

	AddViewRunnable(WaterfallLayout container, ViewItem item) {
		this.container = container;
		this.item = item;
	}

	@Override
	public final void run() {
		container.addView(item.frame);
	}
}
