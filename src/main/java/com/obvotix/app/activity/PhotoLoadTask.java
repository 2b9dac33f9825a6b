/*
 * Loads one page of topics for a photo tab on a worker thread, using that tab's own page counter.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

///////////////////////////////////////////////////////////
//按类型异步加载照片列表
///////////////////////////////////////////////////////////
final class PhotoLoadTask extends AsyncTask<Object, Object, Object> {
	private TogetherPhotoActivity activity;

	PhotoLoadTask(TogetherPhotoActivity togetherPhotoActivity) {
		this.activity = togetherPhotoActivity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String tapModule = ((String[]) params)[0];
		int pageNumber;
		// "hot" reads hotPage, "latest" reads newPage, and any other module reads myPage.
		if (tapModule.equals("hot")) {
			pageNumber = activity.hotPage;
		} else if(tapModule.equals("latest")){
			pageNumber = activity.newPage;
		}else{
			pageNumber = activity.myPage;
		}
		TogetherPhotoActivity.loadTopics(activity, tapModule, pageNumber);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// refreshing is cleared on the UI thread once the load returns.
		activity.refreshing = false;
		super.onPostExecute((Void)result);
	}

}
