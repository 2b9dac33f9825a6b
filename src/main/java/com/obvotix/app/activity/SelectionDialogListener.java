package com.obvotix.app.activity;

import android.content.DialogInterface;

import com.obvotix.app.AppConstants;
import com.obvotix.app.SettingsPrefs;

/**
 * Dialog item listener for the network mode choice. It saves the chosen index, shows the matching
 * label and closes the dialog.
 */
final class SelectionDialogListener
		implements DialogInterface.OnClickListener {
	private QualityModeClickListener owner;

	SelectionDialogListener(QualityModeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// The same index is stored and used to look up networkModes, so the dialog's items must
		// line up with that array.
		SettingsPrefs.setNetModel(this.owner.activity, item);
		this.owner.activity.netModelText.setText(AppConstants.networkModes[item]);
		dialog.cancel();
	}
}
