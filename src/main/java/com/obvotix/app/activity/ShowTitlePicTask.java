package com.obvotix.app.activity;

import android.os.AsyncTask;

/**
 * Runs ShowTitlePicPhotoActivity.loadTopicPhotos on a background thread, with nothing done on the
 * UI thread afterwards.
 */
final class ShowTitlePicTask extends AsyncTask<Object, Object, Void> {
	private ShowTitlePicPhotoActivity activity;

	ShowTitlePicTask(ShowTitlePicPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Object[] arg1) {
		ShowTitlePicPhotoActivity.loadTopicPhotos(this.activity);
		return null;
	}
}
