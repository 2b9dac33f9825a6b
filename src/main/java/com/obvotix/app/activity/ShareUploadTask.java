/*
 * Runs NewShareActivity2.uploadPhoto off the main thread; execute must receive three Strings,
 * which are passed to it in order.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class ShareUploadTask extends AsyncTask {
	
	private NewShareActivity2 activity;

	ShareUploadTask(NewShareActivity2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		this.activity.uploadPhoto((String)arg0[0], (String)arg0[1], (String)arg0[2]);
		return null;
	}
}
