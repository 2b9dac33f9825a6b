/*
 * Reloads messages by calling SixinActivity.loadMessages on the activity held by a
 * SixinRefreshClickListener.
 */
package com.obvotix.app.activity;

final class SixinRefreshRunnable implements Runnable {

	private SixinRefreshClickListener listener;

	SixinRefreshRunnable(SixinRefreshClickListener listener) {
		this.listener = listener;
	}

	public final void run() {
		SixinActivity.loadMessages(this.listener.activity);
	}

}
