/*
 * Background task whose only work is calling MainActivity's static checkNewTwitter off the main
 * thread; it returns null and has no result step.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class MainLoadTask extends AsyncTask<Object, Integer, Object> {

    private MainActivity activity = null;

    MainLoadTask(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... is) {
	MainActivity.checkNewTwitter(activity);
	return null;
    }

}
