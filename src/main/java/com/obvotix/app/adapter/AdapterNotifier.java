/*
 * Runnable that calls notifyDataSetChanged on the adapter its UnlikeRunnable owner holds.
 */
package com.obvotix.app.adapter;

final class AdapterNotifier implements Runnable {

	private UnlikeRunnable owner;

	AdapterNotifier(UnlikeRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.adapter.notifyDataSetChanged();
	}

}
