/*
 * Runs screen.removeFollow with the user's id on a worker thread, reaching the screen through the
 * listener it was given.
 */
package com.obvotix.app.adapter;

import com.obvotix.app.model.UserProfile;

final class UnfollowThread extends Thread {

	private UnfollowButtonListener listener;
	private final UserProfile user;

	UnfollowThread(UnfollowButtonListener listenerIn, UserProfile userIn) {
		listener = listenerIn;
		user = userIn;
	}

	public void run() {
		this.listener.screen.removeFollow(this.user.userId);
	}
}
