/*
 * Fetches the next page of a classification feed off the main thread, reading and updating
 * ClassificationActivity's paging fields. doInBackground sends page, offset and limit parameters
 * plus the menu's own parameters to the menu's method. onPostExecute merges the response into
 * FeedCache.brandItems and advances the page.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.FeedCache;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.RemoteListLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class ClassificationLoadTask extends AsyncTask {
  
  private ClassificationActivity activity;
  
  ClassificationLoadTask(ClassificationActivity mainActivity) {
    activity = mainActivity;
  }
  
  @Override
  protected final Object doInBackground(Object... obj) {
    // The task runs only when no refresh is pending and nothing is loading. refreshEnabled is set
    // at once, so a second task started meanwhile returns null.
    if(!activity.refreshEnabled&&!activity.loading) {
      activity.refreshEnabled = true;
      // After the end of the data was reached, paging restarts from the top at page 0 and offset
      // 0.
      if(activity.noMoreData) {
        activity.offset = 0;
        activity.pageIndex = 0;
      }
      if(activity.paused) {
        activity.handler.sendEmptyMessage(402);
        activity.paused = false;
      }
      activity.scrollView.setFooterVisible(true);
      final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
      nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(activity.pageIndex)));
      nameValuePairs.add(new BasicNameValuePair("offset", String.valueOf(activity.offset)));
      nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(activity.pageSize)));
      // The menu's parameters are appended after the paging ones, one pair per key.
      for(final String s : (Set<String>) activity.goodsMenu.params.keySet()) {
        nameValuePairs.add(new BasicNameValuePair(s, (String) activity.goodsMenu.params.get(s)));
      }
      return HttpUtil.requestString(nameValuePairs, activity.goodsMenu.method, true, activity.handler);
    }
    return null;
  }
  
  @Override
  protected final void onPostExecute(final Object obj) {
    String result = (String) obj;
    if (!TextUtils.isEmpty(result)) {
      // The value returned by loadModelList becomes the next offset. pageIndex advances only when
      // a non-empty response arrived, so an empty or failed request repeats the same page next
      // time.
      activity.offset = RemoteListLoader.loadModelList(activity.offset, activity.pageSize, result, "data", FeedCache.brandItems, activity.noMoreData, activity.handler);
      ++activity.pageIndex;
    }
    super.onPostExecute(result);
  }
}
