/*
 * Click listener that closes the one dialog passed to its constructor whenever the view it is
 * attached to is clicked.
 */
package com.obvotix.app.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener2 implements View.OnClickListener {
	private SettingsActivity activity;
	private final Dialog dialog;

	DialogDismissListener2(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
