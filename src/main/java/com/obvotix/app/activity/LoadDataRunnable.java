/*
 * Wraps MyZazhisheActivity.loadJoinedGroups in a Runnable so it can run on a separate thread.
 */
package com.obvotix.app.activity;

final class LoadDataRunnable implements Runnable {
	public void run() {
		this.activity.loadJoinedGroups();
	}
	
	LoadDataRunnable(MyZazhisheActivity activity) {
		super();
		this.activity = activity;
	}

	private MyZazhisheActivity activity;
}
