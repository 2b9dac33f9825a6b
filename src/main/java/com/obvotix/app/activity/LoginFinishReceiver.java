/*
 * Broadcast receiver that finishes the login activity it was built with on every intent delivered
 * to it, whatever the action or extras.
 */
package com.obvotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginFinishReceiver extends BroadcastReceiver {
	private LoginActivity activity;
	LoginFinishReceiver(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
