package com.obvotix.app.adapter;

import com.obvotix.app.model.Group;

/**
 * Worker that removes the follow on the group's name off the UI thread.
 */
final class DanbaoLoadThread extends Thread {

	private FollowClickListener2 owner;
	private final Group item;

	DanbaoLoadThread(FollowClickListener2 owner, Group item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void run() {
		this.owner.adapter.removeFollow(this.item.name);
	}

}
