/*
 * Login screen that takes a username and password or one of three other login buttons. doLogin
 * posts the credentials and the stored access token to account/login, saves the returned user id
 * and nickname, and reports the outcome through loginHandler. When the intent carries from_wx
 * true, the screen takes part in a "shut_down_from_wx" broadcast: onStop sends it unless closing
 * was cleared first by the back key or cancelClosing, and a LoginFinishReceiver is registered for
 * the same action.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.net.DefaultHttpExecutor;
import com.obvotix.app.net.HttpExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;

public class LoginActivity extends BaseActivity {

	private Button finishButton = null;
	private Button backButton = null;

	EditText emailInput = null;
	EditText passwordInput = null;

	ProgressDialog progressDialog;

	/**
	 * onStop resets this to true every time, so clearing it suppresses only one broadcast.
	 */
	boolean closing = true; // 为 true 时 onStop 广播关闭

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_view);
		pageName = "denglu";
		emailInput = (EditText) this.findViewById(R.id.login_email_text);
		passwordInput = (EditText) this.findViewById(R.id.login_passward_text);

		sinaLoginView = this.findViewById(R.id.login_sina);
		qqLoginView = this.findViewById(R.id.login_qq);
		taobaoLoginView = this.findViewById(R.id.login_taobao);

		sinaLoginView.setOnClickListener(new LoginWeiboClickListener(this));
		qqLoginView.setOnClickListener(new QzoneLoginClickListener(this));
		taobaoLoginView.setOnClickListener(new LoginTaobaoClickListener(this));

		// 返回
		backButton = (Button) this.findViewById(R.id.meilishuo_back);
		backButton.setOnClickListener(new LoginCloseClickListener(this));
		// 注册
		finishButton = (Button) this.findViewById(R.id.finish);
		finishButton.setOnClickListener(new LoginRegisterClickListener(this));
		// 登录
		((Button) findViewById(R.id.login_btn_login)).setOnClickListener(
				new LoginSubmitClickListener(this));

	}

	@Override
	protected void onDestroy() {
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Pressing back clears closing, so the onStop that follows does not broadcast
			// shut_down_from_wx.
			closing = false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 是否从微信进入
		fromWx = getIntent().getBooleanExtra("from_wx", false);
		// When opened from WeChat, a receiver is registered on the first start and unregistered
		// in onDestroy.
		if (fromWx && finishReceiver == null) {
			IntentFilter filter = new IntentFilter("shut_down_from_wx");
			finishReceiver = new LoginFinishReceiver(
					LoginActivity.this);
			registerReceiver(finishReceiver, filter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (fromWx && closing) {
			Intent shutDownIntent = new Intent("shut_down_from_wx");
			sendBroadcast(shutDownIntent);
		}
		// Reset after the check so the next stop broadcasts again unless cleared again.
		closing = true;
	}

	boolean fromWx;
	private LoginFinishReceiver finishReceiver;
	private View sinaLoginView;
	private View qqLoginView;

	private View taobaoLoginView = null;

	/***************************************
	 * 
	 * task
	 * 
	 ***************************************/

	Handler loginHandler = new LoginResultHandler(LoginActivity.this);

	/**
	 * Lets other code skip the next onStop broadcast in the same way the back key does.
	 */
	static void cancelClosing(LoginActivity activity) {
		activity.closing = false;
	}

	// 提交登录请求，结果通过 loginHandler 通知界面
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void doLogin(LoginActivity activity) {
		// Runs the HTTP call on the calling thread, so it must be invoked off the UI thread;
		// results go to loginHandler as 1000 success, 1001 non-200 status, 1002 exception.
		List list = new ArrayList();
		list.add(new BasicNameValuePair("username", activity.emailInput.getText().toString()));
		list.add(new BasicNameValuePair("password", activity.passwordInput.getText().toString()));
		// The stored access token is sent together with the typed credentials.
		list.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity.getBaseContext())));
		DefaultHttpClient client = DefaultHttpExecutor.createClient();
		HttpExecutor executor = new DefaultHttpExecutor(client);
		HttpPost post = executor.createPost(ApiUtils.buildUrl("account/login"), list);
		try {
			HttpResponse response = executor.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				// The response body is parsed as a JSON object. Its "user" object supplies user_id
				// and nickname, which are saved to preferences through the application context.
				JSONObject user = JsonUtil.getJsonObject(
						(JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity())), "user");
				String userId = JsonUtil.getString(user, "user_id");
				String nickname = JsonUtil.getString(user, "nickname");
				SettingsPrefs.setNickname(activity.getApplicationContext(), nickname);
				SettingsPrefs.setUserId(activity.getApplicationContext(), userId);
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				// The result is set to RESULT_OK before message 1000 is sent, so the caller
				// receives it when this activity finishes.
				activity.setResult(RESULT_OK);
				activity.loginHandler.sendEmptyMessage(1000);
			} else {
				// A non-200 status sends 1001 without dismissing the progress dialog here.
				activity.loginHandler.sendEmptyMessage(1001);
			}
		} catch (Exception e) {
			// Any exception, including a network or JSON parsing failure, dismisses the dialog and
			// sends 1002.
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.loginHandler.sendEmptyMessage(1002);
			e.printStackTrace();
			return;
		} finally {
			// The connection manager is shut down on every path, including after the return in the
			// catch block.
			client.getConnectionManager().shutdown();
		}
	}

}
