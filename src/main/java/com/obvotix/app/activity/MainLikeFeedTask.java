/*
 * Fetches one page of the user's liked posts from "profile/feed" with type "like" and merges them
 * into FeedCache.likeItems. The activity's refreshEnabled and loading flags gate the request.
 * noMoreData first resets offset and pageIndex to 0, and a set paused flag sends message 402 once
 * and is then cleared.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.RemoteListLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class MainLikeFeedTask extends AsyncTask {

    MainLikeFeedTask(MainLikeActivity mainlikeactivity) {
        super();
        activity = mainlikeactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // refreshEnabled is set here, on the worker thread, before the request; this task does not
        // clear it again.
        if(!activity.refreshEnabled && !activity.loading) {
            activity.refreshEnabled = true;
            if(activity.noMoreData) {
                activity.offset = 0;
                activity.pageIndex = 0;
            }
            if(activity.paused) {
                activity.handler.sendEmptyMessage(402);
                activity.paused = false;
            }
            activity.scrollView.setFooterVisible(true);
            List arraylist = new ArrayList();
            // The user id comes from SettingsPrefs, read with the activity as context.
            arraylist.add(new BasicNameValuePair("userid", SettingsPrefs.getUserId(activity)));
            arraylist.add(new BasicNameValuePair("type", "like"));
            arraylist.add(new BasicNameValuePair("show_type", "book"));
            arraylist.add(new BasicNameValuePair("page", String.valueOf(activity.pageIndex)));
            arraylist.add(new BasicNameValuePair("offset", String.valueOf(activity.offset)));
            arraylist.add(new BasicNameValuePair("limit", String.valueOf(activity.pageSize)));
            return HttpUtil.requestString(arraylist, "profile/feed", true, activity.handler);
        } else {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        if(!TextUtils.isEmpty(s)) {
            // Items are read from the "twitters" key of the response, and the returned offset
            // replaces the old one.
            activity.offset = RemoteListLoader.loadModelList(activity.offset, activity.pageSize, s, "twitters", FeedCache.likeItems, activity.noMoreData, activity.handler);
            // For example, pageIndex 0 becomes 1 after the first non-empty page; an empty or null
            // response leaves both counters as they were.
            activity.pageIndex = 1 + activity.pageIndex;
            return;
        } else {
            return;
        }
    }

    private MainLikeActivity activity;
}
