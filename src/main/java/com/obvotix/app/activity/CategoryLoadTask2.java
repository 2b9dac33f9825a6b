package com.obvotix.app.activity;

import android.os.AsyncTask;

import com.obvotix.app.PhotoCache;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.RemoteListLoader;
import com.obvotix.app.model.CategoryItem;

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
		// No request is made once noMore is set or while another load is running. The loading flag
		// is set here on the worker thread.
		if (activity.noMore || activity.loading) {
			return null;
		} else {
			activity.loading = true;
		}
		// A refresh or pending reload restarts paging at offset 0, page 0.
		if (activity.refreshing || activity.reloadPending) {
			activity.offset = 0;
			activity.page = 0;
		}
		// Message 402 is sent once per pending header, then the flag is cleared.
		if (activity.pendingHeader) {
			activity.handler.sendEmptyMessage(402);
			activity.pendingHeader = false;
		}
		activity.scrollView.setLoading(true);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("page", String
				.valueOf(activity.page)));
		nameValuePairs.add(new BasicNameValuePair("offset", String
				.valueOf(activity.offset)));
		nameValuePairs.add(new BasicNameValuePair("limit", String
				.valueOf(activity.limit)));
		CategoryItem categoryItem = activity.currentCategory;
		// Category params are added after page, offset and limit.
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
		// On an empty result offset and page stay as they were.
		if (!ApiUtils.isEmpty(tagCategoryResult)) {
			//加入到缓存列表中
			activity.offset = RemoteListLoader.loadModelList(
					activity.offset, activity.limit,
					tagCategoryResult, "data", PhotoCache.tagItems,
					activity.refreshing || activity.reloadPending,
					activity.handler);
			// Page advances by one per non-empty response, e.g. 2 becomes 3.
			activity.page = (activity.page + 1);
		}
	}

}
