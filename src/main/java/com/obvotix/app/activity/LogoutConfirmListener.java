/*
 * On the confirm button, it shows an indeterminate, cancelable progress dialog and stores it as
 * logoutDialog, then starts a WorkerThread built from this listener. Keeping the dialog on the
 * activity lets later code dismiss it.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.obvotix.R;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingProfileActivity profileActivity;

    LogoutConfirmListener(SettingProfileActivity activity) {
        profileActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        profileActivity.logoutDialog = ProgressDialog.show(profileActivity, "", profileActivity.getResources().getString(R.string.user_loginout), true,
                true);

        new WorkerThread(LogoutConfirmListener.this).start();
    }
}
