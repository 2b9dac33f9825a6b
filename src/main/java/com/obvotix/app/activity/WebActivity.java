/*
 * Shows a web page in a WebView with back, forward and refresh controls, and finishes a
 * third-party account login or binding once the page reaches the API's connect/got_auth callback.
 * onCreate builds the URL from the "uri" extra, configures the WebView and installs its clients.
 * onPageFinished reads auth, type, isNewUser and gender from the callback URL, stores them on the
 * application, and then starts BindAccountTask or ConnLoginTask. Those tasks call the API on a
 * background thread and report through loginHandler, which shows toasts or moves to the next
 * screen on the main thread. When the screen is opened with from_wx, onStart, onStop and the
 * shutdownPending flag use the "shut_down_from_wx" broadcast to close registered instances when
 * the user leaves by a path that does not clear the flag.
 */
package com.obvotix.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.Requester;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.stats.StatsReporter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;

public class WebActivity extends BaseActivity {

	/**
	 * Posts type, auth and the stored access token to connect/bind. On status 200 it sets
	 * RESULT_OK and finishes the activity itself; any other status or an exception is reported
	 * through loginHandler. loginType and auth must already have been filled in by onPageFinished.
	 */
	class BindAccountTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("type", loginType));
			params.add(new BasicNameValuePair("auth", auth));	
			params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(getBaseContext())));
			// Each request builds its own client and shuts down its connection manager in finally,
			// so connections are released after success, failure and exceptions alike.
			DefaultHttpClient client=HttpRequester.createClient();
			Requester requester = new HttpRequester(client);
			HttpPost login = requester.buildPost(ApiUtils.buildUrl("connect/bind"), params);
			try {
				HttpResponse response=requester.execute(login);
				if (response.getStatusLine().getStatusCode()==200){
					setResult(Activity.RESULT_OK);//关闭窗口，绑定成功
					finish();	
				}else {
					loginHandler.sendEmptyMessage(LOGIN_FAIL);
				}
			} catch (Exception e) {
				loginHandler.sendEmptyMessage(WEB_NETWORK_ERROR);
				e.printStackTrace();
			}finally {
				client.getConnectionManager().shutdown();
			}
			return null;
		}
	}
	
	/**
	 * Only moves connectLogin off the main thread, because it does blocking network I/O.
	 */
	class ConnLoginTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			connectLogin();
			return null;
		}
	}
		
	WebView webView = null;
	private String url = null;
	private boolean fromDanbao;
	private ImageView backButton = null;
	private ImageView forwardButton = null;
	private ImageView refreshButton = null;
	ProgressBar loadingBar ;
	String errorUrl = "";
	String auth ;
	String loginType;
	String newUserFlag;
	boolean bindMode;
	boolean fromWx;
	private BroadcastReceiver finishReceiver;
	/**
	 * Starts true and is reset to true after every onStop; exit paths that hand control on set it
	 * false just before leaving so that onStop does not broadcast.
	 */
	boolean shutdownPending = true;
	/**
	 * Exposed to page scripts under the name "NetTipPage" so the local network-tip page can open
	 * settings or retry the failed URL.
	 */
	class MLSJavascriptInterface {
		private Context context = null;

		public MLSJavascriptInterface(Context context) {
			this.context = context;
		}

		public void openNetSettingIntent() {
			Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			context.startActivity(intent);
		}

		/**
		 * Script bridge calls arrive off the UI thread, so the reload is posted with runOnUiThread
		 * before the WebView is touched.
		 */
		public void refreshPage() {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// errorUrl starts as "" and is replaced in onReceivedError by the URL whose
					// host lookup failed, so this reloads that page rather than the tip page.
					if (errorUrl != null) {
						if(loadingBar !=null)
							loadingBar.setVisibility(View.VISIBLE);
						webView.loadUrl(errorUrl);
					}
				}

			});
		}
	}
	
	/**
	 * Sends a GET to connect/login with the same three parameters as binding. On status 200 it
	 * reads user.user_id and user.nickname from the JSON body and saves them before posting
	 * LOGIN_SUCCESS, so the screen opened by the handler already sees the stored user.
	 */
	public final void connectLogin(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", loginType));
		params.add(new BasicNameValuePair("auth", auth));	
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this)));
		DefaultHttpClient client=HttpRequester.createClient();
		Requester requester = new HttpRequester(client);
		HttpGet login = requester.buildGet(ApiUtils.buildUrl("connect/login"),params);
		try {
			HttpResponse response=requester.execute(login);
			if (response.getStatusLine().getStatusCode()==200){
				JSONObject ret=(JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity()));
				JSONObject user=JsonUtil.getJsonObject(ret, "user");
				String userId = JsonUtil.getString(user, "user_id");
				String nickName=JsonUtil.getString(user, "nickname");
				SettingsPrefs.setNickname(getApplicationContext(), nickName);
				SettingsPrefs.setUserId(getApplicationContext(), userId);
				loginHandler.sendEmptyMessage(LOGIN_SUCCESS);
			} else {
				loginHandler.sendEmptyMessage(LOGIN_FAIL);
			}
		} catch (Exception e) {
			loginHandler.sendEmptyMessage(WEB_NETWORK_ERROR);
			e.printStackTrace();
		}finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
			// Shows the script's alert as a native dialog. result.confirm() runs right away, so
			// the script continues without waiting for OK; confirm and prompt keep the default
			// behaviour.
			AlertDialog ad = new AlertDialog.Builder(WebActivity.this).setTitle("Alert").setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create();
			ad.show();
			result.confirm();
			return true;
		}

		@Override
		public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
			return super.onJsConfirm(webView, url, message, result);
		}

		@Override
		public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(webView, url, message, defaultValue, result);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		Intent intent_=getIntent();
		// Push-launched screens report an opened event here and a matching closed event in
		// onDestroy.
		String bootType = intent_.getStringExtra(AppConstants.bootTypeKey);
		if (AppConstants.pushBootValue.equals(bootType))
		{
			StatsReporter.postEvent(this, "pushed_view_controller_opened", "");
		}
		loadingBar =(ProgressBar) findViewById(R.id.progressbar_loading);
		
		MeilishuoApplication app=(MeilishuoApplication)getApplication();
		findViewById(R.id.meilishuoback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the flag keeps onStop from broadcasting the shutdown for this
				// deliberate exit.
				shutdownPending =false;
				setResult(Activity.RESULT_OK);
				finish();				
			}
		});
		webView = (WebView) findViewById(R.id.web);

		Intent intent = getIntent();
		String from = intent.getStringExtra("from");
		if ("danbaotoweb".equals(from)) {
			this.fromDanbao = true;
		}

		if (intent.getExtras() != null && intent.hasExtra("uri")) {
			this.url = intent.getExtras().getString("uri");
			this.url +=  (this.url.indexOf("?") != -1 ? "&" : "?");
			this.url += app.buildDeviceParams();
			Logger.d("taobao url :"+ url);
		}
		bindMode=getIntent().getBooleanExtra("bind", false);
		// 获取设置对象
        WebSettings settings = webView.getSettings();
		// 加载JS
		settings.setJavaScriptEnabled(true);
		// 设置足够大的页面
		settings.setLoadWithOverviewMode(true);
		// 页面支持放大缩小
		settings.setBuiltInZoomControls(true);
		// 支持多窗口的实现
		settings.setSupportMultipleWindows(true);

		// 添加支持Javascript调用接口类
		webView.addJavascriptInterface(new MLSJavascriptInterface(this), "NetTipPage");

		webView.loadUrl(url);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the spinner shown by refresh or retry once any page finishes.
				if(loadingBar !=null && loadingBar.isShown())
					loadingBar.setVisibility(View.INVISIBLE);
				// Only the API server's own callback carries the session key and channel.
				if (url.startsWith(ApiUtils.buildUrl("connect/got_auth"))){//auth验证，登录成功
					String authEnc=ApiUtils.getQueryParam(url, "auth");
					loginType=ApiUtils.getQueryParam(url, "type");
					MeilishuoApplication app=(MeilishuoApplication)getApplication();
					try {
						// The auth value arrives URL-encoded in the callback query and is decoded
						// as UTF-8 before it is stored and sent to the API.
						auth=URLDecoder.decode(authEnc, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					app.appChannel=loginType;
					app.sessionKey=auth;
					newUserFlag= ApiUtils.getQueryParam(url, "isNewUser");
					// New users: for "m" a toast is shown and the screen closes without logging
					// in. For "f" with a stored user id, the account is bound. For "f" with no
					// stored id, the flow moves to NoBindWeiboActivity. Any other gender does
					// nothing.
					if("1".equals(newUserFlag)){
						String gender=ApiUtils.getQueryParam(url, "gender");
						if ("m".equals(gender)){
							Toast.makeText(getBaseContext(), getResources().getString(R.string.login_male_prompt),Toast.LENGTH_SHORT).show();
							shutdownPending = false;
							WebActivity.this.finish();
						}else if ("f".equals(gender)){
							if (SettingsPrefs.getUserId(getBaseContext())!=null){
								//账号已关联，根据判断的逻辑执行账号绑定成功的代码就好了
								 new BindAccountTask().execute();
								 // Returning here skips super.onPageFinished for this branch.
								 return;
							}else{
								// The current intent is reused so its extras travel on to
								// NoBindWeiboActivity.
								Intent intent=getIntent();
								intent.setClass(getApplicationContext(), NoBindWeiboActivity.class);
								shutdownPending =false;
								startActivity(intent);
								WebActivity.this.finish();
							}	
						}
					}else {
						// Existing users: the "bind" extra chooses between binding to the current
						// account and logging in.
						if (bindMode){
							new BindAccountTask().execute();
						}else{
							new ConnLoginTask().execute();
						}
					}		
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Only host-lookup failures swap in the bundled tip page; other errors get the
				// default handling.
				if (errorCode == ERROR_HOST_LOOKUP) {
					webView.loadUrl("file:///android_asset/html/set_network_tip.html");
					errorUrl = failingUrl;
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs starting with the app's own scheme go to UriRouter, and returning true
				// stops the WebView from loading them.
				if (url.startsWith("meilishuo")) {
					UriRouter.routeMeilishuoUri(url, WebActivity.this);
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		
		/** 三个controller按钮  */
		backButton = (ImageView) findViewById(R.id.img_left);
		refreshButton = (ImageView) findViewById(R.id.img_refresh1);
		forwardButton = (ImageView) findViewById(R.id.img_right);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back through the WebView history, or shows a toast when already at the
				// first page.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					Toast.makeText(getBaseContext(), "已经是第一页了~", Toast.LENGTH_SHORT).show();
				}
			}
		});

		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps forward through the history, or shows a toast when already at the last
				// page.
				if (webView.canGoForward()) {
					webView.goForward();
				} else {
					Toast.makeText(getBaseContext(), "已经是最后一页了~", Toast.LENGTH_SHORT).show();
				}
			}
		});

		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(webView !=null){					
					// The spinner shown here is hidden again by onPageFinished.
					loadingBar.setVisibility(View.VISIBLE);					
					webView.reload();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		Intent intent_=getIntent();
		String bootType = intent_.getStringExtra(AppConstants.bootTypeKey);
		if (AppConstants.pushBootValue.equals(bootType))
		{
			StatsReporter.postEvent(this, "pushed_view_controller_closed", "");
		}
		// Pairs with the registration in onStart; the field stays null when the screen was not
		// opened with from_wx.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		super.onDestroy();
	}
	
	final private static int LOGIN_SUCCESS=1000;
	final private static int LOGIN_FAIL=1001;
	final private static int WEB_NETWORK_ERROR=1002;

	/**
	 * The Handler is created during construction on the main thread, so messages sent from the
	 * tasks are handled there, where toasts and startActivity run.
	 */
	Handler loginHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case LOGIN_SUCCESS:
				// From WeChat, the current intent is re-targeted to MeilishuoWeiXingActivity with
				// CLEAR_TOP. This screen is not finished here, and the return skips
				// super.handleMessage.
				if (fromWx) {
					Intent intent_ = getIntent();
					intent_.setClass(getApplicationContext(), MeilishuoWeiXingActivity.class);
					intent_.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					shutdownPending = false;
					startActivity(intent_);
					return;
				} else {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.dialog_welcome_text),Toast.LENGTH_SHORT).show();
					// Otherwise a welcome toast is shown, MainActivity is brought to the top, and
					// this screen finishes.
					Intent intent_ = new Intent(WebActivity.this,MainActivity.class);
					intent_.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_);
					WebActivity.this.finish();
				}
				break;
			case LOGIN_FAIL:
				Toast.makeText(getBaseContext(), getResources().getString(R.string.invalid_username_password),Toast.LENGTH_SHORT).show();
				break;
			case WEB_NETWORK_ERROR:
				Toast.makeText(getBaseContext(), getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key acts like the back button: it clears the flag, sets RESULT_OK and finishes.
		// The event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			shutdownPending =false;
			setResult(Activity.RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		fromWx = getIntent().getBooleanExtra("from_wx", false);
		// The null check registers at most one receiver per instance across repeated onStart
		// calls.
		if (fromWx && finishReceiver == null) {
			IntentFilter filter = new IntentFilter("shut_down_from_wx");
			registerReceiver(finishReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
					finish();
				}
			}, filter);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// For example, if the user presses Home on a from_wx screen, the flag is still true, so
		// the broadcast finishes this screen and any other registered instance. After moving to
		// NoBindWeiboActivity the flag is false, so nothing is sent.
		if (fromWx && shutdownPending) {
			sendBroadcast(new Intent("shut_down_from_wx"));
		}
		shutdownPending = true;
	}
}
