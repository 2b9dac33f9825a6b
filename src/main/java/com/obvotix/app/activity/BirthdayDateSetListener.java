/*
 * Stores a picked birth date back on the profile activity and shows it as zero-padded
 * year-month-day text.
 */
package com.obvotix.app.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    private SettingProfileActivity profileActivity;

    BirthdayDateSetListener(SettingProfileActivity activity) {
        profileActivity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The raw zero-based month is stored so that the next picker opens on the same date.
        profileActivity.birthYear = year;
        profileActivity.birthMonth = monthOfYear;
        profileActivity.birthDay = dayOfMonth;
        // DatePicker months run 0 to 11, so March arrives as 2 and prints as 03; year 1990, month
        // 2, day 5 becomes 1990-03-05.
        int month = monthOfYear + 1;

        StringBuilder birthday = new StringBuilder();
        birthday.append(year).append("-");
        if (month < 10) {
            birthday.append("0").append(month).append("-");
        } else {
            birthday.append(month).append("-");
        }

        if (dayOfMonth < 10) {
            birthday.append("0").append(dayOfMonth);
        } else {
            birthday.append(dayOfMonth);
        }

        profileActivity.birthdayText.setText(birthday.toString());
    }
}
