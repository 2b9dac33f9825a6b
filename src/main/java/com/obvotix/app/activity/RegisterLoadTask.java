/*
 * Runs RegisterActivity.processEmail on savedEmail off the UI thread and returns nothing, so the
 * task has no completion step.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class RegisterLoadTask extends AsyncTask {
    private RegisterActivity registerActivity;

    RegisterLoadTask(RegisterActivity activity) {
        super();
        registerActivity = activity;
    }

    protected final Object doInBackground(Object... aobj) {
        RegisterActivity.processEmail(registerActivity, registerActivity.savedEmail);
        return null;
    }
}
