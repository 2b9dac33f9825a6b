/*
 * Calls NewShareActivity.sendShare on a worker thread with the first execute argument, which must
 * be a String.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class NewShareTask4
		extends AsyncTask {
	private NewShareActivity activity;

	NewShareTask4(NewShareActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object ... params) {
		String platformst = (String) params[0];
		this.activity.sendShare(platformst);
		return null;
	}
}
