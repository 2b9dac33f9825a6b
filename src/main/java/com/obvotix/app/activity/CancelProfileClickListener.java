package com.obvotix.app.activity;

import android.app.Activity;
import android.view.View;

final class CancelProfileClickListener implements View.OnClickListener {
    private SettingProfileActivity profileActivity;

    CancelProfileClickListener(SettingProfileActivity activity) {
        profileActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The cancel result tells the caller to keep the old profile.
        profileActivity.setResult(Activity.RESULT_CANCELED);
        profileActivity.finish();
    }
}
