/*
 * Sends a private message off the main thread, passing the activity's herId and hint fields as
 * they stand when the task runs.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class PrivateMessageLoadTask extends AsyncTask {

	private PrivateMessageThreadActivity activity;
	
	PrivateMessageLoadTask(PrivateMessageThreadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		this.activity.sendMessage(this.activity.herId, this.activity.hint);
		return null;
	}
}
