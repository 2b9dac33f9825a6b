package com.obvotix.app.activity;

import android.view.View;

final class CancelProfileClickListener implements View.OnClickListener {
    private SettingProfileActivity profileActivity;

    CancelProfileClickListener(SettingProfileActivity activity) {
        profileActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Result code 0 reports a cancel to the caller, so it keeps the old profile.
        profileActivity.setResult(0);
        profileActivity.finish();
    }
}
