package com.obvotix.app.activity;

import android.os.AsyncTask;

/**
 * Reloads the followed users on a background thread. loadingUsers is true only while
 * loadFollowingUsers runs.
 */
final class MyFollowsRefreshTask extends AsyncTask<Void, Object, Void> {
	private MyFollowsActivity activity;

	MyFollowsRefreshTask(MyFollowsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Void[] params) {
		this.activity.loadingUsers = true;
		this.activity.loadFollowingUsers();
		this.activity.loadingUsers = false;
		return null;
	}
}
