package com.obvotix.app.activity;

import android.os.AsyncTask;

/**
 * Loads shares in the background. sendInitState runs on the UI thread.
 */
final class NewShareTask extends AsyncTask {
	protected Object doInBackground(Object... params) {
		activity.loadShare();
		return null;
	}

	protected void onPostExecute(Object result) {
		activity.sendInitState();
	}

	NewShareTask(NewShareActivity2 activity) {
		super();
		this.activity = activity;
	}

	private NewShareActivity2 activity;
}
