/*
 * Runs TopicActivity.loadTopicPhotos for the activity's topicTitle on a background thread, with no
 * result handled afterwards.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class TopicLoadTask extends AsyncTask<Object, Object, Object> {

    private TopicActivity activity;

    TopicLoadTask(TopicActivity act) {
	activity = act;
    }

    @Override
    protected Object doInBackground(Object... params) {
	TopicActivity.loadTopicPhotos(activity, activity.topicTitle);
	return null;
    }
}
