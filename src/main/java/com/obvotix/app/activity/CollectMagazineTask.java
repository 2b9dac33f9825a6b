package com.obvotix.app.activity;

import android.os.AsyncTask;

/**
 * Loads shares in the background, then sends the initial state on the UI thread.
 */
final class CollectMagazineTask extends AsyncTask {

	@Override
	protected Object doInBackground(Object... params) {
		activity.loadShare();
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.sendInitState();
	}

	CollectMagazineTask(CollectMagazineActivity activity) {
		super();
		this.activity = activity;
	}

	private CollectMagazineActivity activity;
}
