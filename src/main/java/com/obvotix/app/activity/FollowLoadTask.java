/*
 * Runs FollowActivity.loadFollowing for the given activity on an AsyncTask background thread; the
 * task result is always null.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class FollowLoadTask extends AsyncTask {

	private FollowActivity activity;

	FollowLoadTask(FollowActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		FollowActivity.loadFollowing(this.activity);
		return null;
	}
}
