/*
 * Loads one page of the selected category's list from the server and merges it into the shared tag
 * cache. doInBackground checks and claims the activity's in-flight flag and resets paging on a
 * reload. It then posts page, offset, limit and the category's own parameters to the category's
 * method. onPostExecute passes a non-empty response to RemoteListLoader, takes the returned value
 * as the new offset and advances the page index. All paging state lives in plain fields on the
 * activity, shared between the worker and UI threads.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

import com.obvotix.app.FeedCache;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.RemoteListLoader;
import com.obvotix.app.model.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/// 分类列表的异步加载任务
final class CategoryLoadTask2 extends AsyncTask<Object, Object, Object> {
	private MainCategoryActivity activity;

	CategoryLoadTask2(MainCategoryActivity mainCategoryActivity) {
		this.activity = mainCategoryActivity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String tagCategoryResult = null;
		// No request is made once the list is exhausted (loading, set by message 201) or while another
		// load is running. The in-flight flag refreshEnabled is set here on the worker thread.
		if (activity.loading || activity.refreshEnabled) {
			return null;
		} else {
			activity.refreshEnabled = true;
		}
		// A reload or an exhausted list starts again from page 0, offset 0. The same condition is
		// passed to loadModelList in onPostExecute.
		if (activity.noMoreData || activity.reloadPending) {
			activity.offset = 0;
			activity.pageIndex = 0;
		}
		// Message 402 is sent once per pause, and the flag is cleared so later loads do not send
		// it again.
		if (activity.paused) {
			activity.handler.sendEmptyMessage(402);
			activity.paused = false;
		}
		// The list footer is shown before the request starts.
		activity.scrollView.setFooterVisible(true);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("page", String
				.valueOf(activity.pageIndex)));
		nameValuePairs.add(new BasicNameValuePair("offset", String
				.valueOf(activity.offset)));
		nameValuePairs.add(new BasicNameValuePair("limit", String
				.valueOf(activity.pageSize)));
		ListItem categoryItem = activity.currentCategory;
		// Category parameters are added after the paging parameters, and a null map adds none. A
		// key equal to page, offset or limit is sent twice.
		Map<String, String> categoryMap = categoryItem.getParams();
		if (categoryMap != null) {
			for (Entry<String, String> entry : categoryMap.entrySet()) {
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(),
						entry.getValue()));
			}
		}
		tagCategoryResult = HttpUtil.requestString(nameValuePairs,
				activity.currentCategory.getMethod(), true, activity.handler);
		return tagCategoryResult;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String tagCategoryResult = (String) result;
		// A null or empty response leaves offset and page unchanged, so the next load asks for the
		// same page again.
		if (!ApiUtils.isEmpty(tagCategoryResult)) {
			//加入到缓存列表中
			activity.offset = RemoteListLoader.loadModelList(
					activity.offset, activity.pageSize,
					tagCategoryResult, "data", FeedCache.tagItems,
					activity.noMoreData || activity.reloadPending,
					activity.handler);
			// The page index grows by one per non-empty response, e.g. from 0 to 1 after the first
			// page.
			activity.pageIndex = (activity.pageIndex + 1);
		}
	}

}
