package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.GroupBrief;

import org.json.simple.JSONObject;
import org.json.simple.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Loads recommended groups for the user's stored interest ids. doInBackground sends the request
 * unless a load is marked running. onPostExecute replaces the recommended list, adds each group id
 * to followedIds and sends 200 to the activity handler.
 */
final class RecommendFollowTask extends AsyncTask<Object, Object, String> {
	private RecommendFollowActivity activity;

	RecommendFollowTask(RecommendFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(Object[] arg1) {
		String result = null;

		// refreshEnabled works as a busy flag, set here before the request and cleared in
		// onPostExecute. A task started meanwhile returns null, and its onPostExecute skips the
		// list update.
		if (!this.activity.refreshEnabled) {
			this.activity.refreshEnabled = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("interest_ids", SettingsPrefs
							.getRecommendFollowId(this.activity)));
			result = HttpUtil.requestString(params, "follow/recommended_by_interest", true, this.activity.handler);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(String result) {
		if (!TextUtils.isEmpty(result)) {
			JSONObject json = (JSONObject) JsonUtil.parse(result);
			JSONArray jsonArray = JsonUtil.getJsonArray(json, "groups");
			this.activity.recommended.clear();
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject singleUser = (JSONObject) jsonArray.get(i);
				GroupBrief user = GroupBrief.parse(singleUser);
				this.activity.recommended.add(user);
				this.activity.followedIds.add(user.groupId);
			}
			this.activity.handler.sendEmptyMessage(200);
		}
		// The flag is cleared even for an empty or null response, so a failed request does not
		// block later loads.
		this.activity.refreshEnabled = false;
		super.onPostExecute(result);
	}
}
