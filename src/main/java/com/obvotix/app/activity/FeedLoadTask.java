/*
 * Loads one list of the profile screen on a worker thread. The loading view is shown before the
 * task and hidden after it.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.view.View;

//异步加载TA主页的列表
final class FeedLoadTask extends AsyncTask<Object, Object, Object>{
	
	private HerProfileActiviy activity;

	FeedLoadTask(HerProfileActiviy herProfileActiviy) {
		this.activity = herProfileActiviy;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// params holds two strings: the list type and a flag. isAppend is true unless the flag is
		// exactly "0".
		Object[] pars = (String[]) params;
		String type = (String) pars[0];
		boolean isAppend = !"0".equals(pars[1]);
		// Without user stats nothing is loaded, yet onPostExecute still hides the loading view.
		if (activity.userStats == null) {
			return null;
		}
		HerProfileActiviy.loadFeed(activity,type, isAppend);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.loadingView.setVisibility(View.GONE);
		super.onPostExecute((Void)result);
	}

	@Override
	protected final void onPreExecute() {
		activity.loadingView.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

}
