package com.obvotix.app.activity;

/**
 * Runs loadJoinedGroups off the UI thread.
 */
final class LoadDataRunnable implements Runnable {
	public void run() {
		MyZazhisheActivity.loadJoinedGroups(this.activity);
	}
	
	LoadDataRunnable(MyZazhisheActivity activity) {
		super();
		this.activity = activity;
	}

	private MyZazhisheActivity activity;
}
