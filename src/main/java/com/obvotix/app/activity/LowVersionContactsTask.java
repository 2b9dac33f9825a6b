/*
 * Runs SelectContactsActivityForLowVersion.loadInviteMessage for its activity on an AsyncTask
 * worker thread, returning null with no UI-thread step afterwards.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class LowVersionContactsTask extends AsyncTask {
    protected final Object doInBackground(Object[] objectArray) {
        SelectContactsActivityForLowVersion.loadInviteMessage(this.activity);
        return null;
    }

    LowVersionContactsTask(SelectContactsActivityForLowVersion activity) {
        super();
        this.activity = activity;
    }

    private SelectContactsActivityForLowVersion activity;
}
