/*
 * Closes the dialog it was built with when the view is clicked; the activity is stored, but
 * onClick only touches the dialog.
 */
package com.obvotix.app.activity;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	public void onClick(View v) {
		this.dialog.dismiss();
		return;
	}

	DismissClickListener(SettingProfileActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	private final Dialog dialog;
	private SettingProfileActivity activity;
}
