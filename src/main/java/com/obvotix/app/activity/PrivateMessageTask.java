/*
 * Loads the message thread with the user whose id is in activity.herId on an AsyncTask worker
 * thread; no UI-thread step follows.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class PrivateMessageTask extends AsyncTask {

	@Override
	protected Object doInBackground(Object... params) {
		activity.loadMessages(activity.herId);
		return null;
	}

	PrivateMessageTask(PrivateMessageThreadActivity activity) {
		super();
		this.activity = activity;
	}

	private PrivateMessageThreadActivity activity;
}
