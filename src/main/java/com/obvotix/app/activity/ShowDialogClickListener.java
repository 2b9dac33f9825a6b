/*
 * Asks the profile activity to show its managed dialog with id 1000001, which Android builds
 * through the activity's onCreateDialog.
 */
package com.obvotix.app.activity;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    private SettingProfileActivity profileActivity;

    ShowDialogClickListener(SettingProfileActivity activity) {
        profileActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.showDialog(1000001);
    }
}
