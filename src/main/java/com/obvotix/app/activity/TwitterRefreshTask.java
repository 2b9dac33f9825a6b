/*
 * Background task that loads topic entries through TwitterListActivity.loadTopicTwitters, passing
 * a flag taken from its arguments.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class TwitterRefreshTask extends AsyncTask {
    private TwitterListActivity activity;

    TwitterRefreshTask(TwitterListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The params array must be a String[] at runtime, or the cast throws, and it needs at
        // least two entries. Only "0" in the second entry gives false; "1", "" or null all give
        // true.
        String[] args = (String[])params;
        boolean enabled = !"0".equals(args[1]);
        TwitterListActivity.loadTopicTwitters(this.activity, enabled);
        return null;
    }
}
