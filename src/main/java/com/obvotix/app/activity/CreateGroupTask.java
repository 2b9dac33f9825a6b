/*
 * Creates a named group on the server and, on success, puts it at the top of the share screen's
 * list. onPreExecute shows a progress dialog, and doInBackground posts the trimmed name to
 * group/create. onPostExecute closes the dialog, parses the reply and shows a success or failure
 * toast. The name and raw response sit in fields so the UI-thread step can read what the worker
 * produced.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.model.Group;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class CreateGroupTask extends AsyncTask {
    private NewShareActivity2 activity;
    private String groupName;
    private String response;

    CreateGroupTask(NewShareActivity2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The first execute argument is the group name, and execute must be given a String[] or
        // this cast throws.
        groupName = ((String[])params)[0];
        List postParams = new ArrayList();
        postParams.add(new BasicNameValuePair("name", groupName.trim()));
        response = HttpUtil.requestString(postParams, "group/create", false, activity.handler);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = (JSONObject) JsonUtil.parse(response);
            // A reply without a status key does nothing: no toast and no list change.
            if (jsonObject.containsKey("status")) {
                String status = (String) jsonObject.get("status");
                // Only status "1" counts as success; the new group goes in at index 0, and the
                // selection is cleared before the list redraws.
                if ("1".equals(status)) {
                    Toast.makeText(activity, "创建成功", Toast.LENGTH_SHORT).show();
                    Group group = new Group(groupName);
                    activity.magazines.add(0, group);
                    activity.shareAdapter.clearSelection();
                    activity.shareAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, "创建失败，已有人注册了", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        activity.progressDialog = ProgressDialog.show(activity, "", "创建中", false, true);
        activity.progressDialog.show();
    }
}
