/*
 * Posts the activity's trimmed message text and three caller-supplied values to the
 * "twitter/forward" endpoint while a progress dialog is shown. It then shows the server's message
 * and closes the activity. onPreExecute opens the dialog, and doInBackground stores the raw reply
 * in resultJson. onPostExecute runs back on the UI thread, dismisses the dialog and parses that
 * reply.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

final class ForwardTweetTask extends AsyncTask {

   private CollectMagazineActivity activity;
   private String resultJson;
   ForwardTweetTask(CollectMagazineActivity anonymousActivity) {
      this.activity = anonymousActivity;
   }

   protected final Object doInBackground(Object... params) {
      // Callers must pass three strings in order: suid, stid and group_name. Passing fewer makes
      // an args index go out of range.
      String[] args = (String[])params;
      List nameValuePairs = new ArrayList();
      nameValuePairs.add(new BasicNameValuePair("tContent", this.activity.messageEdit.getText().toString().trim()));
      nameValuePairs.add(new BasicNameValuePair("suid", args[0]));
      nameValuePairs.add(new BasicNameValuePair("stid", args[1]));
      nameValuePairs.add(new BasicNameValuePair("pid", "0"));
      nameValuePairs.add(new BasicNameValuePair("group_name", args[2]));
      // The reply is kept in a field rather than returned, so onPostExecute reads resultJson and
      // ignores its parameter.
      this.resultJson = HttpUtil.requestString(nameValuePairs, "twitter/forward", false, this.activity.handler);
      return null;
   }

   protected final void onPostExecute(Object result) {
      if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
         this.activity.progressDialog.dismiss();
      }

      if(!TextUtils.isEmpty(this.resultJson)) {
         JSONObject json = (JSONObject)JsonUtil.parse(this.resultJson);
         // The toast and finish happen only when the reply has a "message" key. Otherwise the
         // dialog is gone but the activity stays open.
         if(json.containsKey("message")) {
            String message = JsonUtil.getString(json, "message");
            Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
            this.activity.finish();
         }
      }

   }

   protected final void onPreExecute() {
      this.activity.progressDialog = ProgressDialog.show(this.activity, "", "收进中", false, true);
      this.activity.progressDialog.show();
   }
}
