/*
 * Validates the profile form before saving. An empty nickname or birthday stops with a toast, and
 * an unmodified form just finishes. Otherwise a progress dialog shows while SettingProfileTask
 * sends the changes.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.obvotix.R;

final class SaveProfileClickListener implements View.OnClickListener {
    private SettingProfileActivity profileActivity;

    SaveProfileClickListener(SettingProfileActivity activity) {
        profileActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The nickname is checked first, so a form missing both fields reports only the nickname.
        if (profileActivity.nicknameEdit.getText().toString().length() == 0) {
            Toast.makeText(profileActivity.getBaseContext(), "请输入你的美丽说昵称", Toast.LENGTH_SHORT).show();
            return;
        }

        if (profileActivity.birthdayText.getText().toString().length() == 0) {
            Toast.makeText(profileActivity.getBaseContext(), "请输入生日", Toast.LENGTH_SHORT).show();
        } else if (SettingProfileActivity.checkModified(profileActivity)) {
            profileActivity.saveDialog = ProgressDialog.show(profileActivity, "", profileActivity.getResources().getString(R.string.user_editing), true,
                    true);
            new SettingProfileTask(profileActivity).execute(new Void[0]);
        } else {
            profileActivity.finish();
        }
    }
}
