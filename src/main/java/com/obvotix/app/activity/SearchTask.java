/*
 * Background task that runs SearchActivity.loadRecommend off the main thread and returns null,
 * with no main-thread step afterwards.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class SearchTask extends AsyncTask {
    private SearchActivity activity;

    SearchTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        this.activity.loadRecommend();
        return null;
    }
}
