/*
 * Unbinds an account for the given user id off the UI thread, then sets the sync screen's two
 * checkboxes from syncStatus on the UI thread.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class SyncStateTask extends AsyncTask {
    private SetSyncActivity syncActivity;

    SyncStateTask(SetSyncActivity activity) {
        super();
        syncActivity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The first execute argument is the user id, so execute must be given a String[].
        String userId = ((String[])params)[0];
        // The unbind clears the flag in syncActivity.syncStatus, which onPostExecute then reads
        // on the UI thread.
        SetSyncActivity.unbind(syncActivity, userId);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Both boxes are reset from syncStatus, not only the unbound one; a null syncStatus leaves
        // them unchanged.
        super.onPostExecute((Void)result);
        if (syncActivity.syncStatus != null) {
            syncActivity.sinaCheck.setChecked(syncActivity.syncStatus.weibo);
            syncActivity.qqCheck.setChecked(syncActivity.syncStatus.qzone);
        }
    }
}
