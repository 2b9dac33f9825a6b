/*
 * Shows two check boxes for share targets and keeps them in step with the server's bind state.
 * onCreate wires the click listeners and starts SetSyncTask, and the task is started again when a
 * result comes back for request 100001 or 100002. The static helpers loadSyncStatus and unbind
 * post the stored access token to connect/status or connect/unbind. They write what they learn
 * into syncStatus and report outcomes by sending numbered messages to unbindHandler. Each helper
 * creates its own HTTP client and shuts it down in finally.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.ShareTargets;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SetSyncActivity extends BaseActivity  {
	private Button backButton;
	CheckBox sinaCheck,qqCheck;
	/**
	 * Null until loadSyncStatus gets a 200 reply, so unbind checks it for null before clearing a
	 * flag.
	 */
	ShareTargets syncStatus;
	
	// Loads the bind state of the share targets from the server
	static void loadSyncStatus(SetSyncActivity activity) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity.getBaseContext())));
		
		DefaultHttpClient httpClient = HttpRequester.createHttpClient();
		RequestExecutor httpRequester = new HttpRequester(httpClient);
		HttpPost postRequest = httpRequester.buildPost(ApiUtils.buildUrl("connect/status"), params);
		
		try {
			HttpResponse response = httpRequester.execute(postRequest);
			// Only a 200 reply replaces syncStatus. Any other status keeps the previous value and
			// sends message 1004, the same message a thrown exception sends.
			if (response.getStatusLine().getStatusCode() == 200) {
				// The body must parse to a JSON object with a "status" member. A parse failure or
				// failed cast is thrown into the catch below and ends as message 1004.
				activity.syncStatus = ShareTargets.parse(JsonUtil.getJsonObject(
						(JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity())), "status"));
			} else {
				activity.unbindHandler.sendEmptyMessage(1004);
			}
		} catch (Exception exception) {
			activity.unbindHandler.sendEmptyMessage(1004);
			return;
		} finally {
			// finally also runs after the return in catch, so the connection manager is shut down
			// on every path.
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	// Unbinds the given share target ("weibo" or "qzone")
	static void unbind(SetSyncActivity activity, String type) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity.getBaseContext())));
		
		DefaultHttpClient httpClient = HttpRequester.createHttpClient();
		RequestExecutor httpRequester = new HttpRequester(httpClient);
		HttpPost postRequest = httpRequester.buildPost(ApiUtils.buildUrl("connect/unbind"), params);
		
		try {
			if (httpRequester.execute(postRequest).getStatusLine().getStatusCode() == 200) {
				// A flag is cleared locally only after a 200 reply, so the check boxes can follow
				// without another status request. A type other than "weibo" or "qzone" clears
				// nothing but still sends 1000.
				if ("weibo".equals(type) && activity.syncStatus != null) {
					activity.syncStatus.weibo = false;
				} else if ("qzone".equals(type) && activity.syncStatus != null) {
					activity.syncStatus.qzone = false;
				}
				activity.unbindHandler.sendEmptyMessage(1000);
			} else {
				activity.unbindHandler.sendEmptyMessage(1001);
			}
		} catch (Exception exception) {
			activity.unbindHandler.sendEmptyMessage(1004);
			return;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The bind page returns RESULT_OK both after a bind and on back, so the boxes are set
		// from the server's bind state again after either bind request.
		if (requestCode == 100001 || requestCode == 100002) {
			new SetSyncTask(this).execute();
		}
	}
	
	/**
	 * Assigned during instance initialization, so it already exists before onCreate runs and
	 * before either helper can send to it.
	 */
	Handler unbindHandler = new UnbindResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setsynclayout);
		backButton = (Button) findViewById(R.id.back);
		sinaCheck = (CheckBox) findViewById(R.id.sync_sina_check);
		qqCheck = (CheckBox) findViewById(R.id.sync_qq_check);
		
		sinaCheck.setOnClickListener(new BindSinaClickListener(this));
		qqCheck.setOnClickListener(new BindQqClickListener(this));
		backButton.setOnClickListener(new CloseSyncClickListener(this));
		// The first status load starts only after the boxes and their listeners are in place.
		new SetSyncTask(this).execute();
	}
	

}
