/*
 * Loads one page of the recommended feed for MainHotActivity into FeedCache.draftItems.
 * doInBackground claims refreshEnabled, may reset the guess paging and requests
 * "twitter/recommend" with page, offset and limit. onPostExecute hands the reply to
 * RemoteListLoader.loadModelList, stores its return as guessItemCount and increments pageGuess.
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

final class RecommendTwitterTask extends AsyncTask {

   private MainHotActivity activity;
   RecommendTwitterTask(MainHotActivity anonymousActivity) {
      this.activity = anonymousActivity;
   }

   protected final Object doInBackground(Object... params) {
      String response = null;
      // refreshEnabled or scrollLoadedGuess being true skips the request and returns null. Setting
      // refreshEnabled here keeps a second task from loading at the same time.
      if(!this.activity.refreshEnabled && !this.activity.scrollLoadedGuess) {
         this.activity.refreshEnabled = true;
         // loadingGuess resets the counters, so the first request after it asks for page 0, offset
         // 0.
         if(this.activity.loadingGuess) {
            this.activity.guessItemCount = 0;
            this.activity.pageGuess = 0;
         }

         if(this.activity.paused) {
            this.activity.handler.sendEmptyMessage('\u0192');
            this.activity.paused = false;
         }

         this.activity.scrollView.setFooterVisible(true);
         List nameValuePairs = new ArrayList();
         nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(this.activity.pageGuess)));
         nameValuePairs.add(new BasicNameValuePair("offset", String.valueOf(this.activity.guessItemCount)));
         nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(this.activity.pageSize)));
         response = HttpUtil.requestString(nameValuePairs, "twitter/recommend", true, this.activity.handler);
      }

      return response;
   }

   protected final void onPostExecute(Object result) {
      String json = (String)result;
      // With an empty or null reply, neither guessItemCount nor pageGuess changes.
      if(!TextUtils.isEmpty(json)) {
         this.activity.guessItemCount = RemoteListLoader.loadModelList(this.activity.guessItemCount, this.activity.pageSize, json, "data", FeedCache.draftItems, this.activity.loadingGuess, this.activity.handler);
         ++this.activity.pageGuess;
      }

   }
}
