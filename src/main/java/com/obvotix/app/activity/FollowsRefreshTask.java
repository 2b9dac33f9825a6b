/*
 * Reloads followed groups off the UI thread, keeping the activity's loadingMagazines flag raised
 * only while loadFollowedGroups runs.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class FollowsRefreshTask extends AsyncTask {
    private MyFollowsActivity followsActivity;

    FollowsRefreshTask(MyFollowsActivity activity) {
        super();
        followsActivity = activity;
    }

    @Override
    protected final Object doInBackground(Object... obj)
    {
        followsActivity.loadingMagazines = true;
        followsActivity.loadFollowedGroups();
        followsActivity.loadingMagazines = false;
        return null;
    }
}
