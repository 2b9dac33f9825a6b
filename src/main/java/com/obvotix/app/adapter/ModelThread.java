package com.obvotix.app.adapter;

import com.obvotix.app.model.UserProfile;

/**
*
* 后台执行关注的线程
*
*/
final class ModelThread extends Thread {
	private FollowButtonListener owner;
	private final UserProfile item;
	/**
	 * Runs addFollow with the profile's user id off the UI thread.
	 */
	ModelThread(FollowButtonListener followbuttonlistener,
			UserProfile userprofile) {
		super();
		this.owner = followbuttonlistener;
		this.item = userprofile;
	}

	@Override
	public final void run() {
		owner.screen.addFollow(item.userId);
	}
}
