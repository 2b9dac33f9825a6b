/*
 * Runs start-up network calls for MainActivity on a worker thread. It fetches an auth code when no
 * access token is saved, and registers the device id with "account/android_device". It then reads
 * "server/conf" and copies two values into application settings. All of it runs under a lock on
 * the string literal "accesstokenlock"; literals are interned, so other code locking the same
 * literal waits for this.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.AuthApi;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

final class ServerConfTask extends AsyncTask {
	private MainActivity activity;

	ServerConfTask(MainActivity activity) {
		this.activity = activity;
	}

	private static Void loadConfig() {
      synchronized("accesstokenlock") {
         if(TextUtils.isEmpty(SettingsPrefs.getAccessToken(MeilishuoApplication.getInstance()))) {
            AuthApi.fetchAuthCode();
         }
         String deviceId = MeilishuoApplication.deviceId;
         List deviceParams = new ArrayList();
         deviceParams.add(new BasicNameValuePair("device", deviceId));
         HttpUtil.requestString(deviceParams, "account/android_device", false, null);

         try {
            // Failures from here on, including non-numeric values that make parseInt throw, end in
            // the empty catch. The settings not yet written then keep their previous values, and
            // the task still completes.
            String response = HttpUtil.requestString(new ArrayList(), "server/conf", true, null);
            if(!TextUtils.isEmpty(response)) {
               JSONObject json = (JSONObject)JsonUtil.parse(response);
               JSONObject data = JsonUtil.getJsonObject(json, "data");
               String hitRegPv = JsonUtil.getString(data, "android_hit_reg_pv");
               String refreshInterval = JsonUtil.getString(data, "android_home_refresh_interval");
               // An empty or missing value leaves maxFailures as it was.
               if(!TextUtils.isEmpty(hitRegPv)) {
                  MeilishuoApplication.getInstance().maxFailures = Integer.parseInt(hitRegPv);
               }

               // A value of "30" becomes 30000.
               if(!TextUtils.isEmpty(refreshInterval)) {
                  // the server sends seconds
                  MeilishuoApplication.requestTimeout = Integer.parseInt(refreshInterval) * 1000;
               }
            }
         } catch (Exception ignored) {
         }

      }

      return null;
   }

   protected final Object doInBackground(Object... params) {
      return loadConfig();
   }

}
