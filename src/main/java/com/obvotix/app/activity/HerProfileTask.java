/*
 * Runs HerProfileActiviy.loadProfile for the given activity on an AsyncTask background thread,
 * with no step afterwards on the UI thread.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class HerProfileTask
		extends AsyncTask<Object, Object, Void> {
	private HerProfileActiviy activity;

	HerProfileTask(HerProfileActiviy activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Object[] arg1) {
		HerProfileActiviy.loadProfile(this.activity);
		return null;
	}
}
