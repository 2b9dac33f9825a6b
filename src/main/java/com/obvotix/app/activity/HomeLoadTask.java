/*
 * When firstPage is false, it clears noMoreData, sets firstPage and requests the feed with
 * argument "0". The list's refresh indicator is stopped afterwards.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class HomeLoadTask extends AsyncTask {
    private MainHomeActivity homeActivity;

    HomeLoadTask(MainHomeActivity activity) {
        super();
        homeActivity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (!homeActivity.firstPage) {
            homeActivity.noMoreData = false;
            homeActivity.firstPage = true;
            MainHomeActivity.requestFeed(homeActivity, "0");
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // This runs whether or not a request was made, so the refresh indicator closes in both
        // cases.
        homeActivity.listView.onRefreshComplete();
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
