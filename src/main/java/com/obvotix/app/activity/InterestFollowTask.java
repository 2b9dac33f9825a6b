/*
 * Fetches the interest groups a user can follow from the follow/interest endpoint and stores the
 * parsed result on ChooseInterestFollowActivity. The background step sends the interest ids given
 * as the first execute argument. The UI-thread step parses the JSON reply into an ItemGroup,
 * assigns it to interestGroup and sends message 200 to the activity handler. The activity's
 * refreshEnabled flag gates the request and is cleared whenever the task ends.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.ItemGroup;
import com.obvotix.app.model.StringTriple;

import org.json.simple.JSONObject;
import org.json.simple.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class InterestFollowTask extends AsyncTask {

	private ChooseInterestFollowActivity activity;

	InterestFollowTask(ChooseInterestFollowActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String interestIds = (String) params[0];
		String result = null;
		// When refreshEnabled is already set, the request is skipped and a null reply reaches
		// onPostExecute, which then changes nothing except clearing the flag.
		if (this.activity.refreshEnabled)
			return result;
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("interest_ids", interestIds));
		result = HttpUtil.requestString(nameValuePairs, "follow/interest", true, this.activity.handler);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String reply = (String) result;
		this.activity.refreshEnabled = false;
		// An empty reply leaves interestGroup untouched and sends no message.
		if (!TextUtils.isEmpty(reply)) {
			JSONObject json = (JSONObject) JsonUtil.parse(reply);
			ItemGroup group;
			// When parsing gives null, interestGroup is set to null and message 200 is still sent.
			if (json == null){
				group = null;
			}else{
				group = new ItemGroup();
				group.title = JsonUtil.getString(json, "page_title");
				group.prompt = JsonUtil.getString(json, "intro");
				group.description = JsonUtil.getString(json, "description");
				group.showNext = JsonUtil.getString(json, "show_next_button");
				group.type = JsonUtil.getString(json, "next_step");
				ArrayList interests = new ArrayList();
				JSONArray interestsJson;
				if (json != null && (interestsJson = JsonUtil.getJsonArray(json, "interests")) != null)
					for (int i = 0; i < interestsJson.size(); i++) {
						JSONObject interestJson = (JSONObject) interestsJson.get(i);
						StringTriple interest;
						// Null entries are kept as null items so list positions match the JSON
						// array; for example [a, null, b] gives three items with the middle one
						// null.
						if (interestJson == null){
							interest = null;
						}else{
							interest = new StringTriple();
							interest.first = JsonUtil.getString(interestJson, "interest_id");
							interest.second = JsonUtil.getString(interestJson, "name");
							interest.third = JsonUtil.getString(interestJson, "picture_url");
						}
						interests.add(interest);
					}
				
				group.items = interests;
			}
			this.activity.interestGroup = group;
			this.activity.handler.sendEmptyMessage(200);
		}
		super.onPostExecute(result);
	}
}
