/*
 * Loads the invite message for SelectContactsActivity off the UI thread. The package constructor
 * forwards to a private one that ignores its byte argument.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class SelectContactsTask extends AsyncTask {
    private SelectContactsActivity contactsActivity;

    SelectContactsTask(SelectContactsActivity activity) {
        this(activity, (byte) 0);
    }

    private SelectContactsTask(SelectContactsActivity activity, byte marker) {
        super();
        contactsActivity = activity;
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        SelectContactsActivity.loadInviteMessage(contactsActivity);
        return null;
    }
}
