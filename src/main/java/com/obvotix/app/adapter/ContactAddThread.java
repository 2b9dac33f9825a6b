package com.obvotix.app.adapter;

import com.obvotix.app.model.Group;

/**
 * 
 * 添加联系人线程
 *
 */
final class ContactAddThread extends Thread {
	private final Group item;
	private CancelFollowClickListener owner;

	/**
	 * Runs removeFromGroup (unfollow) with the group name off the UI thread; the caller starts it.
	 */
	ContactAddThread(CancelFollowClickListener cancelfollowclicklistener,
			Group group) {
		super();
		this.owner = cancelfollowclicklistener;
		this.item = group;
	}

	@Override
	public final void run() {
		// The name is the only field of the group that is passed on.
		owner.adapter.removeFromGroup(item.name);
	}

}
