/*
 * Fetches banners for the "landing" source from "activity/banner" on a worker thread and parses
 * them with BannerSlot.parse into the activity's userInfo field. On the UI thread the banners are
 * handed to bannerFlipper. userInfo is written in doInBackground and read in onPostExecute, which
 * AsyncTask runs only after doInBackground returns.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.BannerSlot;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

final class LoadBannerTask extends AsyncTask {


    private NoLoginActivityNew activity;
	 LoadBannerTask(NoLoginActivityNew activity) {
	  this.activity = activity;
	 }

   protected final Object doInBackground(Object... params) {
      List nameValuePairs = new ArrayList();
      nameValuePairs.add(new BasicNameValuePair("source", "landing"));

      String response = HttpUtil.requestString(nameValuePairs, "activity/banner", true, this.activity.handler);
      if(!ApiUtils.isEmpty(response)) {
         JSONObject json = (JSONObject)JsonUtil.parse(response);
         if(json != null) {
            this.activity.userInfo = BannerSlot.parse(json);
         }
      }

      return null;
   }

   protected final void onPostExecute(Object result) {
      super.onPostExecute((Void)result);
      // The flipper is skipped when it is not set yet, when no reply was parsed, or when the
      // banner list is empty.
      if(this.activity.bannerFlipper != null && this.activity.userInfo != null && this.activity.userInfo.getBanners().size() != 0) {
         this.activity.bannerFlipper.setBannerData(this.activity.userInfo);
      }

   }
}
