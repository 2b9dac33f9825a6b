/*
 * Handles the logout confirmation. It closes the confirm dialog, shows an indeterminate,
 * cancelable progress dialog stored in activity.logoutDialog, and starts ProgressHolderThread with
 * this listener, which reaches the activity through the package-visible field.
 */
package com.obvotix.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.obvotix.R;

final class LogoutClickListener implements View.OnClickListener {
	public void onClick(View v) {
		this.dialog.dismiss();
		this.activity.logoutDialog = ProgressDialog.show(this.activity, "", this.activity.getResources().getString(R.string.user_loginout), true, true);
		new ProgressHolderThread(this).start();
		return;
	}

	LogoutClickListener(SettingProfileActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	final SettingProfileActivity activity;
	private final Dialog dialog;
}
