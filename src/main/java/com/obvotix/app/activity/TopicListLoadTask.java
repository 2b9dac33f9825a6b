/*
 * Loads one page of a topic list for TwitterHaibaoListActivity and merges it into
 * FeedCache.recentItems. The endpoint comes from the activity's action field. The request carries
 * topic_title, page, offset and limit, plus every key of the JSON object in innerParam.
 * onPostExecute passes the reply to RemoteListLoader.loadModelList, stores its return as the new
 * offset, and increments pageIndex, but only for a non-empty reply.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.FeedCache;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.RemoteListLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

final class TopicListLoadTask extends AsyncTask {
	private TwitterHaibaoListActivity activity;

	TopicListLoadTask(TwitterHaibaoListActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		String response = null;
		// A true refreshEnabled or loading flag returns null without a request. Otherwise
		// refreshEnabled is claimed here on the worker thread.
		if (!this.activity.refreshEnabled && !this.activity.loading) {
			this.activity.refreshEnabled = true;
			// When noMoreData is set, paging restarts at page 0 and offset 0.
			if (this.activity.noMoreData) {
				this.activity.offset = 0;
				this.activity.pageIndex = 0;
			}

			if (this.activity.paused) {
				this.activity.handler.sendEmptyMessage('\u0192');
				this.activity.paused = false;
			}

			this.activity.photoScrollView.setFooterVisible(true);
			List nameValuePairs = new ArrayList();
			nameValuePairs.add(new BasicNameValuePair("topic_title",
					this.activity.topicTitle));
			nameValuePairs.add(new BasicNameValuePair("page", String
					.valueOf(this.activity.pageIndex)));
			nameValuePairs.add(new BasicNameValuePair("offset", String
					.valueOf(this.activity.offset)));
			nameValuePairs.add(new BasicNameValuePair("limit", String
					.valueOf(this.activity.pageSize)));
			// every entry of the extra JSON parameters becomes a request parameter
			JSONObject innerParams = (JSONObject) JsonUtil
					.parse(this.activity.innerParam);
			// Extra keys are added after the fixed ones, so a key such as "page" in innerParam
			// adds a second page parameter rather than replacing the first.
			Iterator iterator = innerParams.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				nameValuePairs.add(new BasicNameValuePair(String.valueOf(entry.getKey()),
						String.valueOf(entry.getValue())));
			}

			// The endpoint is not fixed: it comes from the activity's action field, which must be
			// set before the task runs.
			response = HttpUtil.requestString(nameValuePairs, this.activity.action, true,
					this.activity.handler);
			return response;
		}

		return null;
	}

	protected final void onPostExecute(Object result) {
		String response = (String) result;
		if (!TextUtils.isEmpty(response)) {
			this.activity.offset = RemoteListLoader.loadModelList(
					this.activity.offset, this.activity.pageSize, response, "data",
					FeedCache.recentItems, this.activity.noMoreData,
					this.activity.handler);
			++this.activity.pageIndex;
		}

	}
}
