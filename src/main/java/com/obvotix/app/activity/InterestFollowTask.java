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

/**
 * Posts the chosen interest ids and parses the reply into an ItemGroup on the activity, then sends
 * 200 to its handler.
 */
final class InterestFollowTask extends AsyncTask {

	private ChooseInterestFollowActivity activity;

	InterestFollowTask(ChooseInterestFollowActivity paramChooseInterestFollowActivity) {
		super();
		this.activity = paramChooseInterestFollowActivity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		String interestIds = (String) arg0[0];
		String result = null;
		// While refreshEnabled is true, no request is made and null is returned, so onPostExecute
		// only clears the flag.
		if (Boolean.valueOf(this.activity.refreshEnabled))
			return result;
		List localArrayList = new ArrayList();
		localArrayList.add(new BasicNameValuePair("interest_ids", interestIds));
		result = HttpUtil.requestString(localArrayList, "follow/interest", true, this.activity.handler);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String str = (String) result;
		// The flag is cleared on every completion, including empty replies.
		this.activity.refreshEnabled = false;
		// A null or empty reply leaves interest unchanged and sends no message.
		if (!TextUtils.isEmpty(str)) {
			JSONObject localJsonObject = (JSONObject) JsonUtil.parse(str);
			ChooseInterestFollowActivity localChooseInterestFollowActivity = this.activity;
			ItemGroup localItemGroup;
			// If the text does not yield an object, interest becomes null but 200 is still sent.
			if (localJsonObject == null){
				localItemGroup = null;
			}else{
				localItemGroup = new ItemGroup();
				localItemGroup.title = JsonUtil.getString(localJsonObject, "page_title");
				localItemGroup.prompt = JsonUtil.getString(localJsonObject, "intro");
				localItemGroup.description = JsonUtil.getString(localJsonObject, "description");
				localItemGroup.showNext = JsonUtil.getString(localJsonObject, "show_next_button");
				localItemGroup.type = JsonUtil.getString(localJsonObject, "next_step");
				ArrayList localArrayList1 = new ArrayList();
				JSONArray localJsonArray1;
				if (localJsonObject != null && (localJsonArray1 = JsonUtil.getJsonArray(localJsonObject, "interests")) != null)
					for (int i = 0; i < localJsonArray1.size(); i++) {
						JSONObject localJsonObject4 = (JSONObject) localJsonArray1.get(i);
						Object localObject;
						// Null array entries are kept as nulls, so list positions follow the
						// server order.
						if (localJsonObject4 == null){
							localObject = null;
						}else{
							localObject = new StringTriple();
							((StringTriple) localObject).first = JsonUtil.getString(localJsonObject4, "interest_id");
							((StringTriple) localObject).second = JsonUtil.getString(localJsonObject4, "name");
							((StringTriple) localObject).third = JsonUtil.getString(localJsonObject4, "picture_url");
						}
						localArrayList1.add(localObject);
					}
				
				// A missing "interests" array gives an empty list, never null.
				localItemGroup.items = localArrayList1;
			}
			localChooseInterestFollowActivity.interestGroup = localItemGroup;
			this.activity.handler.sendEmptyMessage(200);
		}
		super.onPostExecute(result);
	}
}
