/*
 * Asks the "group/is_followed" endpoint whether GroupMagaActivity's group is followed. It stores
 * the returned is_followed string in followStatus and sends message 1000 to the activity's handler
 * so the UI thread can react.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

final class GroupFollowCheckTask extends AsyncTask {

   private GroupMagaActivity activity;
   GroupFollowCheckTask(GroupMagaActivity anonymousActivity) {
      this.activity = anonymousActivity;
   }

   protected final Object doInBackground(Object... params) {
      ArrayList list = new ArrayList();
      // The group id is preferred, and the name is sent only when the id is null or empty.
      if (!TextUtils.isEmpty(this.activity.groupId)) {
         list.add(new BasicNameValuePair("group_id", this.activity.groupId));
      } else {
         list.add(new BasicNameValuePair("name", this.activity.groupName));
      }
      String response = HttpUtil.requestString(list, "group/is_followed", true, null);
      // On an empty or null reply nothing is stored and no message is sent, so followStatus keeps
      // its previous value.
      if(!TextUtils.isEmpty(response)) {
         JSONObject json = (JSONObject)JsonUtil.parse(response);
         this.activity.followStatus = JsonUtil.getString(json, "is_followed");
         this.activity.handler.sendEmptyMessage(1000);
      }

      return null;
   }
}
