/*
 * Loads the bind status for NewShareActivity2 off the UI thread, then updates its share buttons on
 * the UI thread once that load returns.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class NewShareTask extends AsyncTask {
	protected Object doInBackground(Object... params) {
		NewShareActivity2.loadBindStatus(activity);
		return null;
	}

	protected void onPostExecute(Object result) {
		NewShareActivity2.updateShareButtons(activity);
	}

	NewShareTask(NewShareActivity2 activity) {
		super();
		this.activity = activity;
	}

	private NewShareActivity2 activity;
}
