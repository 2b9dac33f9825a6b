/*
 * Runs LoginActivity.doLogin for its activity on an AsyncTask worker thread; nothing follows on
 * the UI thread.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class LoginTask extends AsyncTask {
	protected Object doInBackground(Object... params) {
		LoginActivity.doLogin(activity);
		return null;
	}

	LoginTask(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	private LoginActivity activity;
}
