/*
 * Asks connect/status, with the stored access token, which third-party accounts are linked. The
 * parsed result is stored on the share activity. The run builds its own HttpClient and posts once,
 * and the finally block shuts down the connection manager on every exit from the try. A non-200
 * status or any exception ends the run without a message. Message 6 is sent only when the parsed
 * account exists and its weibo flag is false.
 */
package com.obvotix.app.activity;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.ShareTargets;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;

final class StatusLoadRunnable implements Runnable {
	
	private ShareToSinaWeiboActivity activity;

	///////////////////////////////////////////////////////////
	// 查询第三方账号状态，微博未关联时通知界面
	///////////////////////////////////////////////////////////

	StatusLoadRunnable(ShareToSinaWeiboActivity shareToSinaWeiboActivity) {
		activity = shareToSinaWeiboActivity;
	}

	public final void run() {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("access_token", SettingsPrefs
				.getAccessToken(activity.getBaseContext())));
		// A fresh client is made for each run and released in the finally block below.
		DefaultHttpClient client = HttpRequester.newClient();
		RequestExecutor httpRequester = new HttpRequester(client);
		HttpPost httpPost = httpRequester.createPost(
				ApiUtils.buildUrl("connect/status"), list);
		try {
			HttpResponse response = httpRequester.execute(httpPost);
			if (response.getStatusLine().getStatusCode() != 200) {
				return;
			}
			JSONObject jsonObject = (JSONObject) JsonUtil.parse(EntityUtils
					.toString(response.getEntity()));
			JSONObject statusObject = JsonUtil
					.getJsonObject(jsonObject, "status");
			// weiboAccount is overwritten even when the parsed value is null, and a null value
			// skips message 6.
			activity.weiboAccount = ShareTargets.parse(statusObject);
			if (activity.weiboAccount != null
					&& !activity.weiboAccount.weibo) {
				activity.uiHandler.sendEmptyMessage(6);
			}
		} catch (Exception exception) {
			return;
		} finally {
			client.getConnectionManager().shutdown();
		}

	}
}
