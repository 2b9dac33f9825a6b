/*
 * Fetches one page of the home feed from "twitter/home_feed" and merges it into
 * FeedCache.favoriteItems through RemoteListLoader. The paging state (offset, pageIndex, pageSize)
 * and the refreshEnabled, loading, noMoreData and paused flags live on the activity and are shared
 * with it. The caller must pass the "until_tid" value as the first execute argument.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.FeedCache;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.RemoteListLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class MainHomeFeedTask extends AsyncTask {

    MainHomeFeedTask(MainHomeActivityNew mainhomeactivitynew) {
        super();
        activity = mainhomeactivitynew;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        Object params[] = aobj;
        // If a run is already in progress (refreshEnabled) or loading is set, this run returns
        // null, so onPostExecute changes nothing.
        if(!activity.refreshEnabled && !activity.loading) {
            activity.refreshEnabled = true;
            // With noMoreData set, paging restarts from the top: offset and pageIndex go back to 0
            // before the request is built.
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
            arraylist.add(new BasicNameValuePair("page", String.valueOf(activity.pageIndex)));
            arraylist.add(new BasicNameValuePair("offset", String.valueOf(activity.offset)));
            arraylist.add(new BasicNameValuePair("limit", String.valueOf(activity.pageSize)));
            arraylist.add(new BasicNameValuePair("until_tid", (String) params[0]));
            arraylist.add(new BasicNameValuePair("show_type", "poster"));
            return HttpUtil.requestString(arraylist, "twitter/home_feed", true, activity.handler);
        } else {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        if(!TextUtils.isEmpty(s)) {
            // loadModelList returns the new offset, and pageIndex advances by one per non-empty
            // response, for example from 2 to 3.
            activity.offset = RemoteListLoader.loadModelList(activity.offset, activity.pageSize, s, "data", FeedCache.favoriteItems, activity.noMoreData, activity.handler);
            activity.pageIndex = 1 + activity.pageIndex;
        }
    }

    private MainHomeActivityNew activity;
}
