/*
 * Loads the floating banner in the background through MainLikeActivity.loadFloatBanner, then shows
 * bannerGroup with that data on the UI thread.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.view.View;

final class LikeLoadTask extends AsyncTask<Object, Object, Void> {

    private MainLikeActivity activity;

    LikeLoadTask(MainLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Object... params) {
        MainLikeActivity.loadFloatBanner(activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The group is made visible only when both fields are set and at least one banner came
        // back; otherwise its visibility stays as it was.
        if (activity.bannerGroup != null
                && activity.floatBanner != null
                && activity.floatBanner.getBanners().size() != 0) {
            activity.bannerGroup.setVisibility(View.VISIBLE);
            activity.bannerGroup.setBannerData(activity.floatBanner);
        }
        super.onPostExecute(result);
    }
}
