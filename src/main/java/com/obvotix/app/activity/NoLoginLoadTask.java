/*
 * Fetches one page of the no-login feed for the activity's current category and merges it into
 * FeedCache.tagItems. doInBackground builds page, offset and limit parameters, adds any category
 * parameters and returns the raw response. onPostExecute passes that text to RemoteListLoader,
 * stores the offset it returns and advances pageIndex.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

import com.obvotix.app.FeedCache;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.RemoteListLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

final class NoLoginLoadTask extends AsyncTask {
    private NoLoginActivityNew loginActivity;

    NoLoginLoadTask(NoLoginActivityNew nlan) {
        super();
        loginActivity = nlan;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // If a load is running or refreshEnabled is already set, the call returns null, and
        // onPostExecute treats null as an empty response.
        if (loginActivity.loading || loginActivity.refreshEnabled) {
            return null;
        }
        loginActivity.refreshEnabled = true;

        // After the list ran out or a reload was requested, paging restarts at page 0, offset 0.
        if (loginActivity.noMoreData || loginActivity.needsReload) {
            loginActivity.pageIndex = 0;
            loginActivity.offset = 0;
        }

        // Message 402 goes to the handler once, and paused is cleared so it is not sent again.
        if (loginActivity.paused) {
            loginActivity.handler.sendEmptyMessage(402);
            loginActivity.paused = false;
        }

        loginActivity.scrollView.setFooterVisible(true);
        List params1 = new ArrayList();
        params1.add(new BasicNameValuePair("page", String.valueOf(loginActivity.pageIndex)));
        params1.add(new BasicNameValuePair("offset", String.valueOf(loginActivity.offset)));
        params1.add(new BasicNameValuePair("limit", String.valueOf(loginActivity.pageSize)));
        Map categoryParams = loginActivity.category.getParams();

        if (categoryParams != null) {
            Iterator iterator = categoryParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                params1.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
            }
        }

        return HttpUtil.requestString(params1, loginActivity.category.getMethod(), true, loginActivity.handler);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String s = (String)result;
        if (!ApiUtils.isEmpty(s)) {
            // The loader gets the same reset condition used before the request, so it knows this
            // page started from offset 0.
            loginActivity.offset = RemoteListLoader.loadModelList(loginActivity.offset, loginActivity.pageSize, s, "data", FeedCache.tagItems, loginActivity.noMoreData || loginActivity.needsReload, loginActivity.handler);
            loginActivity.pageIndex++;
        }
    }
}
