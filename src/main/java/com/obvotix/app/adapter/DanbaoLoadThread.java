package com.obvotix.app.adapter;

import com.obvotix.app.model.Group;

/**
 * Worker that follows the group by its name (addToGroup) off the UI thread.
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
		this.owner.adapter.addToGroup(this.item.name);
	}

}
