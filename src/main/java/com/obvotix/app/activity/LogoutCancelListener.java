/*
 * Answers the dialog's cancel button with an empty handler, so a tap only closes the dialog.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;

final class LogoutCancelListener implements DialogInterface.OnClickListener {
    private SettingProfileActivity profileActivity;

    LogoutCancelListener(SettingProfileActivity activity) {
        profileActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
