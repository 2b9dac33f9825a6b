/*
 * Fetches one page of a group's feed. In the background it builds name, offset, limit and page
 * parameters and requests group/feed through HttpUtil. On the main thread RemoteListLoader parses
 * the response into FeedCache.localItems and returns the new offset. The activity's refreshEnabled
 * and loading flags decide whether to request at all, and its offset and pageIndex carry paging
 * from one run to the next.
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

final class GroupFeedLoadTask extends AsyncTask {
    private GroupMagaActivity activity;

    GroupFeedLoadTask(GroupMagaActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Returns null without a request when refreshEnabled or loading is already set.
        // refreshEnabled is set here, so later tasks see a refresh in progress.
        if(!this.activity.refreshEnabled && !this.activity.loading) {
            this.activity.refreshEnabled = true;
            // With noMoreData set, paging restarts at offset 0 and page 0.
            if(this.activity.noMoreData) {
                this.activity.offset = 0;
                this.activity.pageIndex = 0;
            }

            // Sends message 402 to the activity's handler only when paused is set, then clears
            // paused so it is sent once per pause.
            if(this.activity.paused) {
                this.activity.handler.sendEmptyMessage(402);
                this.activity.paused = false;
            }

            this.activity.scrollView.setFooterVisible(true);
            List requestParams = new ArrayList();
            requestParams.add(new BasicNameValuePair("name", this.activity.groupName));
            requestParams.add(new BasicNameValuePair("offset", String.valueOf(this.activity.offset)));
            requestParams.add(new BasicNameValuePair("limit", String.valueOf(this.activity.pageSize)));
            requestParams.add(new BasicNameValuePair("page", String.valueOf(this.activity.pageIndex)));
            return HttpUtil.requestString(requestParams, "group/feed", true, this.activity.handler);
        } else {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String)result;
        // A null or empty response leaves offset and pageIndex unchanged. Otherwise pageIndex goes
        // up by one for each parsed page, e.g. page 0 becomes 1.
        if(!TextUtils.isEmpty(response)) {
            this.activity.offset = RemoteListLoader.loadModelList(this.activity.offset, this.activity.pageSize, response, "data", FeedCache.localItems, this.activity.noMoreData, this.activity.handler);
            ++this.activity.pageIndex;
        }

    }
}
