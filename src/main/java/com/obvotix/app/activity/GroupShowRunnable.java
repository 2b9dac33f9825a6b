/*
 * Fetches a group's details from group/show, stores them in activity.groupInfo and sends message 9
 * to the activity's handler.
 */
package com.obvotix.app.activity;

import android.text.TextUtils;

import com.obvotix.app.model.Group;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

final class GroupShowRunnable implements Runnable {

    private GroupMagaActivity activity;

    GroupShowRunnable(GroupMagaActivity act) {
	activity = act;
    }

    @Override
    public void run() {
	List<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
	
	// A non-empty groupId is used when present; otherwise the group is looked up by groupName, and
	// only one of the two is sent.
	if (!TextUtils.isEmpty(activity.groupId)) {
	    mParams.add(new BasicNameValuePair("group_id", activity.groupId));
	} else {
	    mParams.add(new BasicNameValuePair("name", activity.groupName));
	}

	String responseString = HttpUtil.requestString(mParams, "group/show", true,
		null);
	if (!TextUtils.isEmpty(responseString)) {
	    JSONObject jb = (JSONObject) JsonUtil.parse(responseString);
	    JSONObject groupObject = JsonUtil.getJsonObject(jb, "group");
	    // groupInfo is assigned before the message is sent so the handler reads the new value; an
	    // empty response sends no message.
	    activity.groupInfo = Group.parseDetail(groupObject);
	    activity.handler.sendEmptyMessage(9);
	}
    }
}
