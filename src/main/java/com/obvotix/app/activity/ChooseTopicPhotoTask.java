/*
 * Background task that calls loadTopicTitles on its ChooseTitileTopicPhotoActivity and returns
 * null. It has no onPostExecute, so it does no main-thread work after loading.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class ChooseTopicPhotoTask extends AsyncTask {
    private ChooseTitileTopicPhotoActivity activity;

    ChooseTopicPhotoTask(ChooseTitileTopicPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        this.activity.loadTopicTitles();
        return null;
    }
}
