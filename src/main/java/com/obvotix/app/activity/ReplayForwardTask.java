package com.obvotix.app.activity;

import android.os.AsyncTask;

/**
 * Loads share status for ReplayForwardActivity on a background thread. It then calls
 * updateConnectHit on the UI thread once loading has returned.
 */
final class ReplayForwardTask
		extends AsyncTask<Void, Object, Void> {
	private ReplayForwardActivity activity;

	ReplayForwardTask(ReplayForwardActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Void[] arg1) {
		ReplayForwardActivity.loadShareStatus(this.activity);
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		this.activity.updateConnectHit();
		super.onPostExecute(result);
	}
}
