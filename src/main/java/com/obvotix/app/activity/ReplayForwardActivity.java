/*
 * Screen for writing a reply to one tweet, or a forward of it, chosen by the mode extra. It has a
 * text field, a show-index checkbox and weibo/qzone icons. On each start a task reloads which
 * share targets are bound: loadShareStatus stores them in shareStatus and updateConnectHit
 * recolours the icons from it. sendForward blocks on the network while it posts the text, tweet
 * ids, checkbox state and bound targets, then reports the outcome to sendHandler as a message
 * code. The click and text listeners are separate classes that each hold this activity.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.ShareTargets;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

/**
 * Reply to (mode 1) or forward (mode 2) the tweet given by the extras suid and stid. The caller
 * gets RESULT_OK once the server took it.
 */
public class ReplayForwardActivity extends BaseActivity {

	/**
	 * 2 means forward; onCreate treats 1 and any other value from the extras as a reply.
	 */
	int mode = 1;
	/**
	 * The tweet identifiers from the extras, sent unchanged as the suid and stid parameters.
	 */
	String suid = null;
	String stid = null;

	EditText contentEdit = null;
	TextView lengthView = null;
	CheckBox indexCheckBox = null;
	private ImageView weiboIcon = null;
	private ImageView qzoneIcon = null;

	ProgressDialog loadingDialog = null;
	ProgressDialog sendingDialog = null;

	Handler sendHandler = new ReplayForwardHandler(this);

	/**
	 * Stays null until the first status load succeeds; until then the icons keep their layout
	 * images and sendForward sends no shareTypes.
	 */
	ShareTargets shareStatus = null;

	// 读取已绑定的分享目标
	static void loadShareStatus(ReplayForwardActivity activity) {
		// Blocking call. A null or empty response leaves shareStatus as it was, so a failed reload
		// keeps the targets from the previous load.
		String result = HttpUtil.requestString(new ArrayList(), "connect/status", false, null);
		if (!TextUtils.isEmpty(result)) {
			activity.shareStatus = ShareTargets.parse(JsonUtil.getJsonObject((JSONObject) JsonUtil.parse(result), "status"));
		}
	}

	// 按分享状态更新微博、QQ空间图标
	final void updateConnectHit() {
		if (shareStatus != null) {
			weiboIcon.setImageResource(shareStatus.weibo ? R.drawable.ico_small_sina_active : R.drawable.ico_small_sina);
			qzoneIcon.setImageResource(shareStatus.qzone ? R.drawable.ico_small_qzone_active : R.drawable.ico_small_qzone);
		}
	}

	/**
	 * Blocking network call, run by ReplayForwardInitTask. Reports 1000 on HTTP 200, 1001 on any
	 * other status and 1004 on an exception, to sendHandler.
	 */
	final void sendForward() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Leading and trailing spaces are trimmed; an empty text is still sent, as an empty value.
		params.add(new BasicNameValuePair("tContent", contentEdit.getText().toString().trim()));
		params.add(new BasicNameValuePair("suid", suid));
		params.add(new BasicNameValuePair("stid", stid));
		// pid is always sent as 0 from this screen.
		params.add(new BasicNameValuePair("pid", "0"));
		params.add(new BasicNameValuePair("showIndex", indexCheckBox.isChecked() ? "1" : "0"));
		// Joins the bound targets with a comma: both bound gives "weibo,qzone", only qzone gives
		// "qzone", and none leaves the parameter out.
		String shareTypes = "";
		if (shareStatus != null && shareStatus.weibo) {
			shareTypes = "weibo";
		}
		if (shareStatus != null && shareStatus.qzone) {
			shareTypes = shareTypes.length() > 0 ? shareTypes + ",qzone" : "qzone";
		}
		if (shareTypes.length() > 0) {
			params.add(new BasicNameValuePair("shareTypes", shareTypes));
		}
		// The token is put in here, so HttpRequester.withToken finds an access_token already
		// present and adds no second one.
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this)));

		DefaultHttpClient client = HttpRequester.createClient();
		RequestExecutor requester = new HttpRequester(client);
		HttpPost post = requester.buildPost(ApiUtils.buildUrl("twitter/forward"), params);
		try {
			HttpResponse response = requester.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				sendHandler.sendEmptyMessage(1000);
			} else {
				sendHandler.sendEmptyMessage(1001);
			}
		} catch (Exception e) {
			sendHandler.sendEmptyMessage(1004);
			e.printStackTrace();
		} finally {
			// Runs after success, failure and exception alike, because HttpRequester leaves
			// shutting the client down to its caller.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay_forward_view);

		Bundle extras = getIntent().getExtras();
		// The starting intent must carry extras, because getExtras is used here with no check.
		mode = extras.getInt("mode", 1);
		suid = extras.getString("suid");
		stid = extras.getString("stid");

		TextView title = (TextView) findViewById(R.id.title);
		contentEdit = (EditText) findViewById(R.id.replay_content);
		if (mode == 2) {
			pageName = "zhuanfa";
			title.setText("转发");
		} else {
			pageName = "huifu";
			title.setText("回复");
			// Only reply mode reads the username extra, and only as a hint on the empty field; a
			// hint is never part of the text that gets sent.
			String username = extras.getString("username");
			if (!TextUtils.isEmpty(username)) {
				contentEdit.setHint("回复" + username + ":");
			}
		}
		lengthView = (TextView) findViewById(R.id.replay_length);
		// Set before the watcher is attached, so this first value does not come from the watcher.
		lengthView.setText("140");
		contentEdit.addTextChangedListener(new ReplyWordCountWatcher(this));
		indexCheckBox = (CheckBox) findViewById(R.id.replay_show_index);

		findViewById(R.id.cancel).setOnClickListener(new ReplayForwardCancelClickListener(this));
		findViewById(R.id.finish).setOnClickListener(new ReplayForwardSendClickListener(this));
		findViewById(R.id.replay_at).setOnClickListener(new ReplayInsertAtClickListener(this));
		findViewById(R.id.replay_topic).setOnClickListener(new ReplayInsertTopicClickListener(this));
		weiboIcon = (ImageView) findViewById(R.id.share_sina);
		weiboIcon.setOnClickListener(new ReplayBindWeiboClickListener(this));
		qzoneIcon = (ImageView) findViewById(R.id.share_qq);
		qzoneIcon.setOnClickListener(new QzoneBindClickListener(this));
	}

	@Override
	protected void onStart() {
		// Reloaded on every start, so a return from a bind page shows the new state.
		new ReplayForwardTask(this).execute();
		super.onStart();
	}
}
