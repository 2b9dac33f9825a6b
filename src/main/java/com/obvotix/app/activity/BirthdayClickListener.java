/*
 * Opens a date picker seeded with the profile activity's stored birth year, month and day, and
 * routes the chosen date to the activity's dateListener.
 */
package com.obvotix.app.activity;

import android.app.DatePickerDialog;
import android.view.View;

final class BirthdayClickListener implements View.OnClickListener {
    private SettingProfileActivity profileActivity;

    BirthdayClickListener(SettingProfileActivity activity) {
        profileActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        new DatePickerDialog(profileActivity, profileActivity.dateListener, profileActivity.birthYear, profileActivity.birthMonth, profileActivity.birthDay).show();
    }
}
