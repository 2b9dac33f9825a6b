/*
 * Loads one page of the popular feed for MainHotActivity and merges it into FeedCache.homeItems.
 * doInBackground claims refreshEnabled, may reset paging, and requests "twitter/popular" with
 * page, offset and limit. onPostExecute passes the reply to RemoteListLoader.loadModelList, makes
 * its return the new hotItemCount, and advances pageHot.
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

final class PopularLoadTask extends AsyncTask {

   private MainHotActivity activity;
   PopularLoadTask(MainHotActivity anonymousActivity) {
      this.activity = anonymousActivity;
   }

   protected final Object doInBackground(Object... params) {
      String response = null;
      // refreshEnabled is set here on the worker thread, so a task that finds it already true
      // sends no request. A true hasNewFlagUnused also blocks loading.
      if(!this.activity.refreshEnabled && !this.activity.hasNewFlagUnused) {
         this.activity.refreshEnabled = true;
         // With loadingHot set, paging restarts at page 0 and offset 0.
         if(this.activity.loadingHot) {
            this.activity.hotItemCount = 0;
            this.activity.pageHot = 0;
         }

         if(this.activity.paused) {
            this.activity.handler.sendEmptyMessage('\u0192');
            this.activity.paused = false;
         }

         this.activity.scrollView.setFooterVisible(true);
         List nameValuePairs = new ArrayList();
         nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(this.activity.pageHot)));
         nameValuePairs.add(new BasicNameValuePair("offset", String.valueOf(this.activity.hotItemCount)));
         nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(this.activity.pageSize)));

         response = HttpUtil.requestString(nameValuePairs, "twitter/popular", true, this.activity.handler);
      }

      return response;
   }

   protected final void onPostExecute(Object result) {
      String response = (String)result;
      // pageHot advances only on a non-empty reply, so a failed request retries the same page next
      // time.
      if(!TextUtils.isEmpty(response)) {
         this.activity.hotItemCount = RemoteListLoader.loadModelList(this.activity.hotItemCount, this.activity.pageSize, response, "data", FeedCache.homeItems, this.activity.loadingHot, this.activity.handler);
         ++this.activity.pageHot;
      }

   }
}
