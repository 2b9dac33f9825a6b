/*
 * Loads one page of the latest list from twitter/latest into the shared following cache.
 * doInBackground guards the load, resets paging when asked and sends page, offset and limit.
 * onPostExecute merges a non-empty result and advances paging. The counters are plain fields on
 * the activity, read and written from both threads.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.FeedCache;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.RemoteListLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//最新列表的异步加载任务
final class NewTabLoadTask extends AsyncTask<Object, Object, Object> {
	private MainHotActivity activity;

	NewTabLoadTask(MainHotActivity mainHotActivity) {
		this.activity = mainHotActivity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String latestResult = null;
		// No request starts while refreshEnabled marks a load in flight or scrollLoadedHot is set.
		// Otherwise the flag is claimed here on the worker thread.
		if (activity.refreshEnabled || activity.scrollLoadedHot) {
			return null;
		} else {
			activity.refreshEnabled = true;
		}
		// loadingNew restarts paging at page 0, offset 0. It is also passed to loadModelList in
		// onPostExecute.
		if (activity.loadingNew) {
			activity.newItemCount=0;
			activity.pageNew=0;
		}
		// Message 402 is sent once per pause, then the flag is cleared.
		if (activity.paused) {
			activity.handler.sendEmptyMessage(402);
			activity.paused = false;
		}
		
		activity.scrollView.setFooterVisible(true);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("page", String
				.valueOf(activity.pageNew)));
		nameValuePairs.add(new BasicNameValuePair("offset", String
				.valueOf(activity.newItemCount)));
		nameValuePairs.add(new BasicNameValuePair("limit", String
				.valueOf(activity.pageSize)));
		latestResult = HttpUtil.requestString(nameValuePairs,
				"twitter/latest", true, activity.handler);
		return latestResult;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String latestResult = (String) result;
		if (!TextUtils.isEmpty(latestResult)) {
			// loadModelList's return value becomes the offset of the next request. An empty
			// response keeps both counters unchanged.
			activity.newItemCount = (RemoteListLoader.loadModelList(
					activity.newItemCount, activity.pageSize,
					latestResult,"data", FeedCache.followingItems, 
					activity.loadingNew,activity.handler));
			// The page grows by one per non-empty response.
			activity.pageNew=(activity.pageNew+1);
		}
	}
}
