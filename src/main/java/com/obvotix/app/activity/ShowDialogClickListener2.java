/*
 * Asks SettingsActivity to show its managed dialog with id 1000001, which Android builds through
 * the activity's onCreateDialog.
 */
package com.obvotix.app.activity;

import android.view.View;

final class ShowDialogClickListener2 implements View.OnClickListener {

	private SettingsActivity activity;

	ShowDialogClickListener2(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.showDialog(1000001);
	}
}
