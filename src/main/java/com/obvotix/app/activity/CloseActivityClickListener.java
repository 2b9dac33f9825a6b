/*
 * Click listener that closes the topic photo activity it was built with, whatever view was
 * clicked.
 */
package com.obvotix.app.activity;

import android.view.View;

final class CloseActivityClickListener implements android.view.View.OnClickListener {

    CloseActivityClickListener(ChooseTitileTopicPhotoActivity choosetitiletopicphotoactivity) {
        activity = choosetitiletopicphotoactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    private ChooseTitileTopicPhotoActivity activity;
}
