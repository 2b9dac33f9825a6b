package com.obvotix.app.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing, so the button only triggers the dialog's own
 * dismissal.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {

	private SettingsActivity activity;

	NoOpClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	

	public final void onClick(DialogInterface arg0, int arg1) {
	}
}
