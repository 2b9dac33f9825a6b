/*
 * Runs a paged goods search for SearchGoodsResultActivity and adds the results to
 * FeedCache.hotItems. The request to "search/twitter" carries page, keyword, a fixed "goods"
 * filter, semode, offset and limit. onPostExecute sets offset to what
 * RemoteListLoader.loadModelList returns and increments pageIndex.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.FeedCache;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.RemoteListLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class SearchGoodsTask extends AsyncTask {
	private SearchGoodsResultActivity activity;

	SearchGoodsTask(SearchGoodsResultActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		String response = null;
		// A set refreshEnabled or loading flag ends the task with null and no request. Otherwise
		// refreshEnabled is claimed on this worker thread.
		if (!this.activity.refreshEnabled && !this.activity.loading) {
			this.activity.refreshEnabled = true;
			// When noMoreData is set, the search restarts from page 0 and offset 0.
			if (this.activity.noMoreData) {
				this.activity.offset = 0;
				this.activity.pageIndex = 0;
			}

			if (this.activity.paused) {
				this.activity.handler.sendEmptyMessage('\u0192');
				this.activity.paused = false;
			}

			this.activity.scrollView.setFooterVisible(true);
			List nameValuePairs = new ArrayList();
			nameValuePairs.add(new BasicNameValuePair("page", String
					.valueOf(this.activity.pageIndex)));
			nameValuePairs.add(new BasicNameValuePair("keyword", this.activity.keyword));
			nameValuePairs.add(new BasicNameValuePair("filter", "goods"));
			nameValuePairs.add(new BasicNameValuePair("semode", this.activity.searchMode));
			nameValuePairs.add(new BasicNameValuePair("offset", String
					.valueOf(this.activity.offset)));
			nameValuePairs.add(new BasicNameValuePair("limit", String
					.valueOf(this.activity.pageSize)));
			response = HttpUtil.requestString(nameValuePairs, "search/twitter", true,
					this.activity.handler);
			return response;
		}

		return null;
	}

	protected final void onPostExecute(Object result) {
		String response = (String) result;
		// Counters advance only when the reply has content, so an empty reply leaves the next
		// request unchanged.
		if (!TextUtils.isEmpty(response)) {
			this.activity.offset = RemoteListLoader.loadModelList(
					this.activity.offset, this.activity.pageSize, response, "data",
					FeedCache.hotItems, this.activity.noMoreData,
					this.activity.handler);
			++this.activity.pageIndex;
		}

	}
}
