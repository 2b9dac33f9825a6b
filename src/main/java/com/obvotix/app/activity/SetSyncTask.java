package com.obvotix.app.activity;

import android.os.AsyncTask;

/**
 * Loads sync status in the background, then on the UI thread sets the two check boxes from the
 * status's two flags.
 */
final class SetSyncTask
		extends AsyncTask<Object, Object, Void> {
	private SetSyncActivity activity;

	SetSyncTask(SetSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Object[] arg1) {
		SetSyncActivity.loadSyncStatus(this.activity);
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		// A null status leaves both check boxes as they were.
		if (this.activity.syncStatus != null) {
			this.activity.sinaCheck.setChecked(this.activity.syncStatus.weibo);
			this.activity.qqCheck.setChecked(this.activity.syncStatus.qzone);
		}
		super.onPostExecute(result);
	}
}
