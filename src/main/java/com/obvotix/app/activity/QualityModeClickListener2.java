/*
 * Shows a single-choice dialog of network modes with the saved mode preselected; each pick goes to
 * a ChoiceDialogClickListener built with this listener.
 */
package com.obvotix.app.activity;

import android.app.AlertDialog;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.SettingsPrefs;

final class QualityModeClickListener2 implements View.OnClickListener {

	final SettingsActivity activity;

	QualityModeClickListener2(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The stored value is used directly as the checked index into AppConstants.networkModes.
		int selection = SettingsPrefs.getNetModel(this.activity);

		AlertDialog dlg = new AlertDialog.Builder(this.activity)
				.setTitle("高清（省流量）模式")
				.setSingleChoiceItems(AppConstants.networkModes, selection,
						new ChoiceDialogClickListener(this))
				.setNegativeButton(
						this.activity.getResources().getString(R.string.cancel),
						null).show();
		// Set after show on the returned dialog, so a tap outside cancels it just as the cancel
		// button with its null listener does.
		dlg.setCanceledOnTouchOutside(true);
	}
}
