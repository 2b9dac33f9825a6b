/*
 * Confirm button of a custom logout dialog: it closes that dialog, shows a progress dialog on
 * SettingsActivity and runs the logout on a LogoutThread.
 */
package com.obvotix.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.obvotix.R;

final class LogoutConfirmClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	private final Dialog dialog;

	LogoutConfirmClickListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
		this.activity.progressDialog = ProgressDialog.show(this.activity, "",
				this.activity.getResources().getString(R.string.user_loginout), true,
				true);
		// LogoutThread reads the activity through this listener's activity field and calls logout
		// off the main thread.
		new LogoutThread(this).start();
	}
}
