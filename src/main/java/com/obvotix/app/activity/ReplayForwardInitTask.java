/*
 * Calls the activity's sendForward on an AsyncTask background thread, with no result and no
 * UI-thread follow-up.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class ReplayForwardInitTask extends AsyncTask<Object, Object, Object> {

    private ReplayForwardActivity activity;

    ReplayForwardInitTask(ReplayForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        activity.sendForward();
        return null;
    }
}
