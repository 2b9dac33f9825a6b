/*
 * Finishes the activity it was built with whenever it receives a broadcast. It does not look at
 * the intent, so the filter it is registered with decides which broadcasts close the screen.
 */
package com.obvotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the screen when the app-wide exit broadcast "com.obvotix.app.action.exitapp" arrives.
 */
final class ExitAppReceiver extends BroadcastReceiver {
	private BaseActivity activity;

	ExitAppReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
