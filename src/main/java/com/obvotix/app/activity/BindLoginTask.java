/*
 * Runs the bind screen's account binding on an AsyncTask worker thread. The task returns null and
 * has no post-execution step.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

//后台关联账号
final class BindLoginTask extends AsyncTask<Object, Object, Object> {
	
	private BindAccountActivity activity;

	BindLoginTask(BindAccountActivity bindAccountActivity) {
		this.activity = bindAccountActivity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		BindAccountActivity.bindAccount(activity);
		return null;
	}
	
}
