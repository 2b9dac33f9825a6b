/*
 * Opens a single-choice dialog of AppConstants.networkModes with the saved network model
 * preselected.
 */
package com.obvotix.app.activity;

import android.app.AlertDialog;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.SettingsPrefs;

final class QualityModeClickListener implements View.OnClickListener {
	public void onClick(View v) {
		int index = SettingsPrefs.getNetModel(this.activity);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
		dialog.setTitle("高清（省流量）模式");
		// Picks go to SelectionDialogListener; the cancel button has no listener, so it only
		// closes the dialog, and touching outside the dialog cancels it too.
		dialog.setSingleChoiceItems(AppConstants.networkModes, index, new SelectionDialogListener(this)).setNegativeButton(this.activity.getResources().getString(R.string.cancel), null).show().setCanceledOnTouchOutside(true);
		return;
	}

	QualityModeClickListener(SettingProfileActivity activity) {
		super();
		this.activity = activity;
	}

	final SettingProfileActivity activity;
}
