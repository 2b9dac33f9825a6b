package com.obvotix.app.adapter;

import com.obvotix.app.model.Group;

/**
 * 删除联系人线程
 *
 */
final class ContactRemoveThread extends Thread {
	private FollowTaskClickListener owner;
	private final Group item;
	/**
	 * Runs addToGroup (follow) with the group name off the UI thread; the caller starts it.
	 */
	ContactRemoveThread(FollowTaskClickListener followtaskclicklistener,
			Group group) {
		super();
		this.owner = followtaskclicklistener;
		this.item = group;
	}

	@Override
	public final void run() {
		owner.adapter.addToGroup(item.name);
	}

}
