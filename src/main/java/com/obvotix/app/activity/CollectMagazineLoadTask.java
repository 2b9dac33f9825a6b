/*
 * Loads one page of the groups the current user has joined from "group/joined_list" and appends
 * them to the activity's magazines list. The request runs on the worker thread only when neither
 * loading nor refreshEnabled is set. The response is parsed on the UI thread, where offset
 * advances by one per group and message 200 tells the activity's handler to redraw.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.model.Group;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

final class CollectMagazineLoadTask extends AsyncTask {

    CollectMagazineLoadTask(CollectMagazineActivity collectmagazineactivity) {
        super();
        activity = collectmagazineactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // loading is set after an empty page, so once the server returns no groups every later run
        // returns null without sending a request.
        if(!activity.loading && !activity.refreshEnabled) {
            activity.refreshEnabled = true;
            ArrayList nameValuePairs = new ArrayList();
            // offset counts the groups already received, and page stays "0", so paging rests on
            // offset and limit alone.
            nameValuePairs.add(new BasicNameValuePair("offset", (new StringBuilder()).append(activity.offset).toString()));
            nameValuePairs.add(new BasicNameValuePair("page", "0"));
            nameValuePairs.add(new BasicNameValuePair("limit", (new StringBuilder()).append(activity.pageSize).toString()));
            nameValuePairs.add(new BasicNameValuePair("user_id", SettingsPrefs.getUserId(activity)));
            return HttpUtil.requestString(nameValuePairs, "group/joined_list", true, activity.handler);
        } else {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String)obj;
        if(!TextUtils.isEmpty(s)) {
            JSONArray jsonarray = JsonUtil.getJsonArray((JSONObject)JsonUtil.parse(s), "data");
            for(int i = 0; i < jsonarray.size(); i++) {
                Group group = Group.parse((JSONObject)jsonarray.get(i));
                activity.magazines.add(group);
                // For example, offset 20 and 10 groups in the response leave offset at 30 for the
                // next request.
                activity.offset = 1 + activity.offset;
            }

            if(jsonarray.size() == 0)
                activity.loading = true;
            activity.handler.sendEmptyMessage(200);
            return;
        }
    }

    private CollectMagazineActivity activity;
}
