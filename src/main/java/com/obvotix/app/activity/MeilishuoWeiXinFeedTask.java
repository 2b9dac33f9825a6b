/*
 * Prepares paging on the UI thread, sends the request on the worker thread and merges the reply
 * back on the UI thread. onPreExecute checks refreshEnabled and shareLoaded, then copies
 * pageShare, shareCount and pageSize into the task's own fields, so doInBackground reads a fixed
 * snapshot rather than the activity's fields. The requested flag carries that decision across
 * threads; when it stays false the task returns null and onPostExecute does nothing.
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

/**
 * Loads one page of the user's profile feed into shareItems, paging with shareCount and
 * pageShare.
 */
final class MeilishuoWeiXinFeedTask extends AsyncTask {

    MeilishuoWeiXinFeedTask(MeilishuoWeiXingActivity meilishuoweixingactivity) {
        super();
        activity = meilishuoweixingactivity;
    }

    @Override
    protected final void onPreExecute() {
        // Reset first, so a task whose guard fails never sends a request.
        requested = false;
        if(!activity.refreshEnabled && !activity.shareLoaded) {
            activity.refreshEnabled = true;
            // loadingShare restarts paging: offset and page both go back to 0 before they are
            // copied.
            if(activity.loadingShare) {
                activity.shareCount = 0;
                activity.pageShare = 0;
            }
            if(activity.paused) {
                activity.handler.sendEmptyMessage(402);
                activity.paused = false;
            }
            activity.scrollView.setFooterVisible(true);
            // These are snapshot values, so later changes to the activity's counters do not affect
            // this request.
            page = activity.pageShare;
            offset = activity.shareCount;
            limit = activity.pageSize;
            requested = true;
        }
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        if(requested) {
            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
            nameValuePairs.add(new BasicNameValuePair("offset", String.valueOf(offset)));
            nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(limit)));
            nameValuePairs.add(new BasicNameValuePair("userid", SettingsPrefs.getUserId(activity)));
            nameValuePairs.add(new BasicNameValuePair("type", "all"));
            nameValuePairs.add(new BasicNameValuePair("show_type", "book"));
            return HttpUtil.requestString(nameValuePairs, "profile/feed", true, activity.handler);
        } else {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        if(!TextUtils.isEmpty(s)) {
            // shareCount takes the offset returned by loadModelList, and pageShare then advances
            // by one, for example from 0 to 1.
            activity.shareCount = RemoteListLoader.loadModelList(activity.shareCount, activity.pageSize, s, "twitters", activity.shareItems, activity.loadingShare, activity.handler);
            activity.pageShare = 1 + activity.pageShare;
            return;
        } else {
            return;
        }
    }

    private MeilishuoWeiXingActivity activity;
    /**
     * True only when onPreExecute passed its guard; doInBackground reads it to decide whether to
     * send.
     */
    private boolean requested;
    private int page;
    private int offset;
    private int limit;
}
