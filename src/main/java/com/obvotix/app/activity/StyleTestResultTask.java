/*
 * Fetches the style-test result for the interest ids saved in SettingsPrefs from
 * "follow/result_by_interest" and shows it in StyleTestResultActivity. doInBackground sends the
 * request only while refreshEnabled is false. onPostExecute always clears refreshEnabled, then
 * parses result_name and result_pic_url. Each view is filled only when its value is non-empty.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

final class StyleTestResultTask extends AsyncTask {

    private StyleTestResultActivity activity;

    StyleTestResultTask(StyleTestResultActivity a) {
        this.activity = a;
    }

    protected final Object doInBackground(Object... params) {
        String url = null;
        // When refreshEnabled is true, no request is made and null is returned, so post-execute
        // only resets the flag.
        if (!this.activity.refreshEnabled) {
            List nvps = new ArrayList();
            Log.v("devtag", "ids====" + SettingsPrefs.getRecommendFollowId(this.activity));
            nvps.add(new BasicNameValuePair("interest_ids", SettingsPrefs.getRecommendFollowId(this.activity)));
            // url holds the JSON reply body, not an address.
            url = HttpUtil.requestString(nvps, "follow/result_by_interest", true, this.activity.handler);
            return url;
        }
        return url;
    }

    protected final void onPostExecute(Object result) {
        String url = (String) result;
        this.activity.refreshEnabled = false;
        if (!TextUtils.isEmpty(url)) {
            JSONObject json = (JSONObject) JsonUtil.parse(url);
            String resultName = JsonUtil.getString(json, "result_name");
            String resultPicUrl = JsonUtil.getString(json, "result_pic_url");
            if (!TextUtils.isEmpty(resultPicUrl)) {
                this.activity.resultPic.loadImage(resultPicUrl);
            }
            if (!TextUtils.isEmpty(resultName)) {
                this.activity.resultContent.setText(resultName);
            }
        }
        super.onPostExecute(url);
    }
}
