/*
 * Checks which accounts the user has bound before the Weibo invite screen goes on. onPreExecute
 * overlays a loading view, and doInBackground posts the access token to connect/status and stores
 * the parsed "status" object in activity.userInfo. onPostExecute then picks the next step: with
 * Weibo bound it starts WeiboInviteLoadTask, otherwise it opens the Weibo auth page. Failures
 * reach the activity's handler as message 1001.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.ShareTargets;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.HttpRequester2;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import org.json.simple.JSONObject;

final class InviteLoadTask extends AsyncTask {
	
	private WeiboInviteActivity activity;

	InviteLoadTask(WeiboInviteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ArrayList arguments = new ArrayList();
		arguments.add(new BasicNameValuePair("access_token",
				SettingsPrefs.getAccessToken(activity
						.getBaseContext())));
		DefaultHttpClient client = HttpRequester
				.newClient();
		HttpRequester2 requester = new HttpRequester(
				client);
		HttpPost uploadPost = requester.createPost(
				ApiUtils.buildUrl("connect/status"),
				arguments);
		try {
			HttpResponse result = requester
					.execute(uploadPost);
			// Only a 200 response is parsed; any other status leaves userInfo unchanged and sends
			// 1001.
			if (result.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String statusJson = EntityUtils
						.toString(result.getEntity());
				JSONObject status = (JSONObject) JsonUtil.parse(statusJson);
				activity.userInfo = ShareTargets
						.parse(JsonUtil.getJsonObject(
								status,	"status"));
			} else
				activity.handler
						.sendEmptyMessage(1001);

		} catch (Exception e) {
			activity.handler
					.sendEmptyMessage(1001);
		} finally {
			// Runs on success, on error and on exception alike, releasing the client's
			// connections.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Void v = (Void)result;
		Logger.log("invite","invite activity  onPostExecute  ");
		// A null userInfo, which is the case when the first request fails, also takes the auth
		// branch.
		if (activity.userInfo != null && activity.userInfo.weibo) {
					Toast.makeText(activity,"小精灵正在辛勤的帮你搜寻在花漾街的微博闺蜜，请稍稍等候哦～！", Toast.LENGTH_LONG).show();
		       new WeiboInviteLoadTask(activity).execute();
		} else {
			activity.progressView.setVisibility(View.GONE);
			Intent intent = new Intent(activity, WebActivity.class);
			// bind marks this as an account binding for WebActivity; request code 201 is what
			// WeiboInviteActivity.onActivityResult checks to run this task again after a
			// successful bind.
			intent.putExtra("bind", true);
			intent.putExtra("uri",
					new StringBuilder(String.valueOf(
                            ApiUtils.buildUrl("connect/auth")))
                            .append("?type=weibo").toString());
            activity.startActivityForResult(intent, 201);
		}
		super.onPostExecute(v);
	}
	
	@Override
	protected final void onPreExecute() {
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The view is kept in activity.progressView so that onPostExecute can hide it in the auth
		// branch.
		activity.progressView = UriRouter.createLoadingView(activity);
		activity.addContentView(activity.progressView, layout);
		activity.progressView.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
