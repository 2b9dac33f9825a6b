/*
 * Dialog-button variant of the logout action: it shows an indeterminate, cancelable progress
 * dialog stored on SettingsActivity, then starts a BackgroundWorkerThread built with this
 * listener.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.obvotix.R;

final class LogoutClickListener2 implements DialogInterface.OnClickListener {
	
	final SettingsActivity activity;

	LogoutClickListener2(SettingsActivity activity) {
		this.activity = activity;
	}
	

	public final void onClick(DialogInterface arg0, int arg1) {
		this.activity.progressDialog = ProgressDialog.show(this.activity, "",
				this.activity.getResources().getString(R.string.user_loginout), true, true);
		new BackgroundWorkerThread(this).start();
	}
}
