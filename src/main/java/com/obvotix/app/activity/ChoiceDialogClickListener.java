/*
 * Handles a pick in the network-mode choice dialog. The chosen index is saved through
 * SettingsPrefs, the matching AppConstants.networkModes label is shown, and the dialog is closed.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;

import com.obvotix.app.AppConstants;
import com.obvotix.app.SettingsPrefs;

final class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
    private QualityModeClickListener2 holder;

    ChoiceDialogClickListener(QualityModeClickListener2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is saved as-is and also used as an index into networkModes, so it must be a valid
        // index into that array.
        SettingsPrefs.setNetModel(this.holder.activity, which);
        this.holder.activity.netModelText.setText(AppConstants.networkModes[which]);
        dialog.cancel();
    }
}
