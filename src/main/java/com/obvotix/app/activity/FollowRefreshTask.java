/*
 * Runs FollowActivity.loadFollowers for the held activity on an AsyncTask worker thread and
 * returns nothing to post-execute.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class FollowRefreshTask extends AsyncTask {

	private FollowActivity activity;

	FollowRefreshTask(FollowActivity followActivity) {
		this.activity = followActivity;
	}

	protected final Object doInBackground(Object... params) {
		FollowActivity.loadFollowers(this.activity);
		return null;
	}

}
