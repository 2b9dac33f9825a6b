/*
 * Creates a group with the given name on the server while a progress dialog is shown. onPreExecute
 * opens the dialog, and doInBackground posts the trimmed name to group/create and keeps the raw
 * reply in resultText. onPostExecute closes the dialog and reads the reply's status field. Status
 * 1 inserts a new Group at the front of activity.magazines and refreshes the selection adapter;
 * any other status shows a failure toast.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvotix.app.model.Group;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

final class CreateGroupTask2 extends AsyncTask<String, Object, Object> {

    private String topicName;
    private String resultText;
    private CollectMagazineActivity activity;

    CreateGroupTask2(CollectMagazineActivity act) {
	activity = act;
    }

    @Override
    protected Object doInBackground(String... params) {
	// params[0] must be present and non-null, since it is trimmed before sending.
	topicName = params[0];
	List<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
	mParams.add(new BasicNameValuePair("name", topicName.trim()));
	resultText = HttpUtil.requestString(mParams, "group/create", false,
		activity.handler);
	return null;
    }

    @Override
    protected void onPostExecute(Object unused) {
	if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
	    activity.progressDialog.dismiss();
	}
	
	// An empty reply, or one without a status key, ends with the dialog closed and no toast shown.
	if (TextUtils.isEmpty(resultText)) {
	    return;
	}
	
	JSONObject jsonObject = (JSONObject) JsonUtil
		.parse(resultText);
	if (jsonObject.containsKey("status")) {
	    String statusCode = (String) jsonObject.get("status");
	    if ("1".equals(statusCode)) {
		// 直接添加到首个
		Toast.makeText(activity, "创建成功", Toast.LENGTH_SHORT).show();
		Group group = new Group(topicName);
		activity.magazines.add(0, group);
		activity.selectAdapter.clearSelection();
		activity.selectAdapter.notifyDataSetChanged();
	    } else {
		Toast.makeText(activity, "创建失败，已有人注册了", Toast.LENGTH_SHORT).show();
	    }
	}
    }

    @Override
    protected void onPreExecute() {
	activity.progressDialog = ProgressDialog.show(activity, "", "创建中",
		false, true);
	activity.progressDialog.show();
    }

}
