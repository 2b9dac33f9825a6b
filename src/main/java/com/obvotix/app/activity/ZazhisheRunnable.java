/*
 * Calls loadJoinedGroups on the activity held by a LoadMoreScrollListener.
 */
package com.obvotix.app.activity;

final class ZazhisheRunnable implements Runnable {

	private LoadMoreScrollListener owner;

	ZazhisheRunnable(LoadMoreScrollListener owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.activity.loadJoinedGroups();
	}
}
