/*
 * Runs NewShareActivity.uploadPicture on a background thread; it returns no result and runs
 * nothing on completion.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class NewShareTask3 extends AsyncTask {
    private NewShareActivity activity;

    NewShareTask3(NewShareActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object... obj) {
        activity.uploadPicture();
        return null;
    }
}
