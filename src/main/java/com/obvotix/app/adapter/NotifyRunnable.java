/*
 * Refreshes the adapter reached through owner.owner; notifyDataSetChanged must run on the UI
 * thread.
 */
package com.obvotix.app.adapter;

final class NotifyRunnable implements Runnable {
	private LikeIncrementRunnable owner;

	NotifyRunnable(LikeIncrementRunnable ownerIn) {
		this.owner = ownerIn;
	}

	public void run() {
		owner.owner.adapter.notifyDataSetChanged();
	}
}
