/*
 * Runs the activity's static catalog load on an AsyncTask worker thread. The task returns null and
 * does no UI-thread work of its own afterwards.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class CategoryLoadTask extends AsyncTask {

    CategoryLoadTask(CategoryFenleiActivity categoryfenleiactivity) {
        super();
        activity = categoryfenleiactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        CategoryFenleiActivity.loadCatalog(activity);
        return null;
    }

    private CategoryFenleiActivity activity;
}
