/*
 * Requests the home feed off the main thread through MainHomeActivity.requestFeed; execute needs
 * at least two arguments, the first a String that is passed on as the feed parameter.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class MainHomeLoadTask extends AsyncTask {

	private MainHomeActivity activity;
	
	MainHomeLoadTask(MainHomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		String param = (String) arg0[0];
		"0".equals(arg0[1]);
		MainHomeActivity.requestFeed(this.activity, param);
		return null;
	}

}
