/*
 * Posts an empty request to group/update off the main thread and writes the returned update_num
 * into MainHomeActivityNew's follow prompt.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.simple.JSONObject;

final class GroupUpdateCountTask extends AsyncTask {
    private MainHomeActivityNew activity;

    GroupUpdateCountTask(MainHomeActivityNew activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        final List<NameValuePair> nameValuePairs = new ArrayList();
        Object requestString = HttpUtil.requestString(nameValuePairs, "group/update", true, null);
        // An empty or failed response yields the empty string, so the prompt is still set, just
        // without a number.
        if (!TextUtils.isEmpty((String) requestString)) {
            return JsonUtil.getString((JSONObject) JsonUtil.parse((String) requestString), "update_num");
        }
        return "";
    }

    protected final void onPostExecute(Object result) {
        String obj = (String) result;
        // For an update_num of 12 the text reads 已为你更新12件宝贝.
        activity.followPromptContent.setText("已为你更新" + obj + "件宝贝");
        super.onPostExecute(obj);
    }
}
