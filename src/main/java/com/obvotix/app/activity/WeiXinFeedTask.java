/*
 * Fetches one page of the user's liked items from profile/feed and adds them to the activity's
 * collect list. onPreExecute decides whether to load and records the decision in requested.
 * doInBackground sends page, offset and limit taken from the activity's counters. onPostExecute
 * hands the response to RemoteListLoader and advances those counters.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.RemoteListLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class WeiXinFeedTask extends AsyncTask {
    @Override
    protected final void onPreExecute() {
        // Skips the load if one is already running or collecting has finished. refreshEnabled acts
        // as the busy flag; it is checked and set here on the UI thread.
        requested = false;
        if (this.activity.refreshEnabled || this.activity.collectLoaded) {
            return;
        }

        this.activity.refreshEnabled = true;
        // When loadingCollect is set, paging restarts from page 0 and offset 0.
        if (this.activity.loadingCollect) {
            this.activity.collectCount = 0;
            this.activity.pageCollect = 0;
        }
        // A paused activity gets message 402 first, and the flag is cleared so the message is sent
        // once.
        if (this.activity.paused) {
            this.activity.handler.sendEmptyMessage(402);
            this.activity.paused = false;
        }
        this.activity.scrollView.setFooterVisible(true);
        requested = true;
    }

    protected final Object doInBackground(Object[] objectArray) {
        String res = null;
        // Returns null when onPreExecute skipped the load, and onPostExecute ignores that as
        // empty.
        if (!requested) {
            return null;
        }
        List params = new ArrayList();
        params.add(new BasicNameValuePair("page", String.valueOf(this.activity.pageCollect)));
        params.add(new BasicNameValuePair("offset", String.valueOf(this.activity.collectCount)));
        params.add(new BasicNameValuePair("limit", String.valueOf(this.activity.pageSize)));
        params.add(new BasicNameValuePair("userid", SettingsPrefs.getUserId(this.activity)));
        params.add(new BasicNameValuePair("type", "like"));
        params.add(new BasicNameValuePair("show_type", "book"));
        res = HttpUtil.requestString(params, "profile/feed", true, this.activity.handler);

        return res;
    }

    WeiXinFeedTask(MeilishuoWeiXingActivity activity) {
        super();
        this.activity = activity;
    }

    protected final void onPostExecute(Object result) {
        String res = (String) result;
        if (!TextUtils.isEmpty(res)) {
            // loadModelList returns the new item count, which the next request sends as offset,
            // and pageCollect moves on by one; an empty or null response leaves both unchanged.
            this.activity.collectCount = RemoteListLoader.loadModelList(this.activity.collectCount, this.activity.pageSize, res, "twitters", this.activity.collectItems, this.activity.loadingCollect, this.activity.handler);
            this.activity.pageCollect = this.activity.pageCollect + 1;
        }
    }

    private MeilishuoWeiXingActivity activity;
    private boolean requested;
}
