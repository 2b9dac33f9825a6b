/*
 * Computes in the background the milliseconds elapsed since activity.expireMillis and passes that
 * to the data store's clearExpired. For example, expireMillis set 1,500 ms ago gives 1500.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

import com.obvotix.app.MeilishuoApplication;

final class MainTimeReportTask extends AsyncTask<Object, Object, Object> {

    private MainActivity activity;

    MainTimeReportTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        long timeSpent = System.currentTimeMillis() - activity.expireMillis;
        MeilishuoApplication.getInstance().getDataStore().clearExpired(timeSpent);
        return null;
    }
}
