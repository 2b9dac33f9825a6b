/*
 * Loads the connect status for a CollectMagazineActivity off the UI thread, then refreshes its
 * share buttons on the UI thread; AsyncTask runs the second step only after the first returns.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class CollectMagazineTask extends AsyncTask {

	@Override
	protected Object doInBackground(Object... params) {
		CollectMagazineActivity.loadConnectStatus(activity);
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		CollectMagazineActivity.updateShareButtons(activity);
	}

	CollectMagazineTask(CollectMagazineActivity activity) {
		super();
		this.activity = activity;
	}

	private CollectMagazineActivity activity;
}
