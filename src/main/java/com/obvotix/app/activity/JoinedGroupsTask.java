/*
 * Loads one page of the user's joined groups into NewShareActivity2. doInBackground builds the
 * request from the activity's offset and pageSize. onPostExecute appends the parsed groups,
 * advances offset and sends 200 to the activity handler.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.Group;

import org.json.simple.JSONObject;
import org.json.simple.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class JoinedGroupsTask
		extends AsyncTask<Void, Void, String> {
	private NewShareActivity2 activity;

	JoinedGroupsTask(NewShareActivity2 activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(Void[] arg1) {
		String result = null;

		// The request runs only while pages remain and no load is marked in progress; otherwise
		// the null result makes onPostExecute do nothing. refreshEnabled is set before the
		// request, so a task started meanwhile skips.
		if ((!this.activity.allLoaded) && (!this.activity.refreshEnabled)) {
			this.activity.refreshEnabled = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("offset", this.activity.offset
					+ ""));
			params.add(new BasicNameValuePair("page", "0"));
			params.add(new BasicNameValuePair("limit", this.activity.pageSize
					+ ""));
			params.add(new BasicNameValuePair("user_id", SettingsPrefs
							.getUserId(this.activity)));
			result = HttpUtil.requestString(params, "group/joined_list", true,
					this.activity.handler);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(String result) {
		if (!TextUtils.isEmpty(result)) {
			JSONObject json = (JSONObject) JsonUtil.parse(result);
			JSONArray jsonArray = JsonUtil.getJsonArray(json, "data");
			if (jsonArray == null) jsonArray = new JSONArray();
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject singleUser = (JSONObject) jsonArray.get(i);
				Group magazine = Group.parse(singleUser);
				this.activity.magazines.add(magazine);
				// offset counts items, not pages. For example, 20 groups loaded from offset 40
				// move it to 60 for the next request.
				this.activity.offset += 1;
			}
			// An empty data array, including a missing one replaced above, marks the list as fully
			// loaded.
			if (jsonArray.size() == 0) {
				this.activity.allLoaded = true;
			}
			this.activity.handler.sendEmptyMessage(200);
			return;
		}
	}
}
