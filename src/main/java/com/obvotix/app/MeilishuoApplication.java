/*
 * Process-wide application state. onCreate sets the singleton, creates the image cache manager and
 * the record writer, and records the SDK version and device ID. checkDailyStartup sends a syscheck
 * request at most once per MMdd day, and pingUrl saves that day only on a 200 reply.
 * canRetryRegistration caps attempts while logged out, and showRegisterDialog builds the login
 * prompt. openPendingMessage takes the push message that PushTask stored, starts the screen that
 * matches its type, and then clears it.
 */
package com.obvotix.app;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.activity.CategoryFenleiActivity;
import com.obvotix.app.activity.ClassificationActivity;
import com.obvotix.app.activity.GroupMagaActivity;
import com.obvotix.app.activity.SearchGoodsResultActivity;
import com.obvotix.app.activity.WebActivity;
import com.obvotix.app.cache.ImageCacheManager;
import com.obvotix.app.cache.ImageRecordWriter;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.BridgeAction;
import com.obvotix.app.model.ContentItem;

import java.text.SimpleDateFormat;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MeilishuoApplication extends Application {
	/**
	 * Assigned only in onCreate, so getInstance returns null until the Application has been
	 * created.
	 */
	private static MeilishuoApplication instance = null;
	private static long lastUpdateTime = 0;
	/**
	 * Today's MMdd string. checkDailyStartup fills it before calling pingUrl, which writes it to
	 * the settings after a 200 reply.
	 */
	private String lastDate = null;
	/**
	 * Holds a push message waiting to be opened. PushTask stores it, and openPendingMessage
	 * consumes it and then sets it to null.
	 */
	public static ContentItem pendingMessage;
	public static int sdkVersion = 8;
	public static String deviceId = "";
	/**
	 * How many logged-out attempts in a row canRetryRegistration allows before it returns false
	 * once.
	 */
	public int maxFailures = 5;
	private static int cacheLimit = 400;
	public static int requestTimeout = 30000;
	public String appChannel;
	public String networkType = "";

	private ImageCacheManager dataStore = null;
	private ImageRecordWriter prefsHelper = null;
	private int failCount;

	/**
	 * Builds a query string of device identifiers. When the subscriber ID is null, the IMEI is
	 * used in its place, and sid is the letter t followed by the IMEI. Example: IMEI 123 with no
	 * subscriber ID gives ttid=YOUR_TTID&imei=123&imsi=123&sid=t123.
	 */
	public final String buildDeviceParams() {
		StringBuffer deviceBuffer = new StringBuffer();
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		String imei = tm.getDeviceId();
		if (imsi == null) {
			imsi = imei;
		}
		deviceBuffer
				.append("ttid=")
				.append("YOUR_TTID")
				.append("&imei=")
				.append(imei)
				.append("&imsi=")
				.append(imsi)
				.append("&sid=t")
				.append(imei);
		return deviceBuffer.toString();
	}

	public String sessionKey;

	/**
	 * Pings when no day has been saved yet (the stored default is "1") or when the saved MMdd
	 * differs from today's. For example, saved 0312 with today 0313 pings, while saved 0313 does
	 * not. The request runs on the calling thread. A failed ping saves nothing, so the next call
	 * tries again.
	 */
	public final void checkDailyStartup() {

		SimpleDateFormat formatter = new SimpleDateFormat("MMdd");
		long curtime = System.currentTimeMillis();
		lastDate = formatter.format(curtime);
		String value = SettingsPrefs.getEnterTime(getBaseContext());
		if (value.equals("1")) {
			pingUrl(buildSyscheckUrl());
		} else if (!value.equals(lastDate)) {
			pingUrl(buildSyscheckUrl());
		}
	}

	/**
	 * Sends a blocking GET and prints and swallows any exception. The finally block shuts down the
	 * connection manager, so every call releases its client whether or not the request succeeded.
	 */
	private void pingUrl(String url) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				// 写入日期
				SettingsPrefs.setEnterTime(this.getBaseContext(), this.lastDate);
			}
		} catch (Exception other) {
			other.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	public static MeilishuoApplication getInstance() {

		return instance;
	}

	/**
	 * 未登录时连续调用达到上限次数后返回false并重新计数，以防产生无限循环
	 */
	public final boolean canRetryRegistration() {
		// A logged-in user always gets true. When logged out with maxFailures 5, calls one to five
		// return true and raise failCount to 5. The sixth returns false and resets the count to 0,
		// so the seventh returns true again.
		boolean result = false;
		String userId = SettingsPrefs.getUserId(this.getBaseContext());
		if (userId != null) {
			result = true;
		} else {
			if (failCount >= this.maxFailures) {
				failCount = 0;
			} else {
				result = true;
				failCount++;
			}
		}
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The singleton is set first, because code such as ConnNetChangeBroadcast dereferences
		// getInstance() directly.
		instance = this;
		this.dataStore = new ImageCacheManager(this.getApplicationContext());
		this.prefsHelper = new ImageRecordWriter(this.getApplicationContext());
		sdkVersion = Build.VERSION.SDK_INT;
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		// The crash handler is registered only when debug mode is off.
		if (!Logger.debugMode) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册crashHandler
			crashHandler.init(this.getApplicationContext());
		}

	}

	public final ImageCacheManager getDataStore() {
		return dataStore;
	}

	public final ImageRecordWriter getPrefsHelper() {
		return prefsHelper;
	}

	/**
	 * Shows a login-or-register prompt at 0.8 alpha and then looks up its buttons. The ok button
	 * gets a RegisterClickListener and the cancel button a DismissClickListener, and both are
	 * given the dialog instance.
	 */
	public final void showRegisterDialog(final Context context) {

		Dialog alertDialog = new Dialog(context, R.style.Theme_at_her);

		LayoutInflater inflater = LayoutInflater.from(context);
		final View mView = inflater.inflate(R.layout.exit_dialog, null);
		alertDialog.setContentView(mView);
		// 获取window的属性
		Window window = alertDialog.getWindow();
		// 设置窗口的动画
		window.setWindowAnimations(R.style.Theme_at_her);
		WindowManager.LayoutParams lp = window.getAttributes();
		// 可以根据屏幕大小自己把握
		lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				280, this.getResources().getDisplayMetrics());
		lp.alpha = 0.8f;// 透明度
		window.setAttributes(lp);
		alertDialog.show();

		Button cancelButton = (Button) mView.findViewById(R.id.cancel_btn);
		Button registerButton = (Button) mView.findViewById(R.id.ok_btn);
		TextView titleView = (TextView) mView.findViewById(R.id.text);
		titleView.setText("您需要登录注册吗?");
		registerButton.setOnClickListener(new RegisterClickListener(this,
				context, alertDialog));
		cancelButton
				.setOnClickListener(new DismissClickListener(this, alertDialog));
	}

	/**
	 * Uses the same IMEI fallback for a null subscriber ID as buildDeviceParams. The base address
	 * goes through ApiUtils.withServerBase first, and the query ends with clt_act=startup.
	 */
	private String buildSyscheckUrl() {
		StringBuffer urlBuffer = new StringBuffer();
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		String imei = tm.getDeviceId();
		if (imsi == null) {
			imsi = imei;
		}
		urlBuffer
				.append(ApiUtils.withServerBase("http://m.taobao.com/syscheck.htm?ttid="))
				.append("YOUR_TTID")
				.append("&imei=")
				.append(imei)
				.append("&imsi=")
				.append(imsi)
				.append("&clt_act=startup");
		return urlBuffer.toString();
	}

	/**
	 * Compares the message's value with the action names in AppConstants and starts the matching
	 * screen. It passes values read from the JSON payload and, in every case except the browser
	 * one, the push boot flag. An unknown type opens nothing. pendingMessage is cleared in every
	 * path, so each message is handled at most once.
	 */
	public static void openPendingMessage(Context context) {

		if (pendingMessage != null) {
			if (AppConstants.actionOpenUrl.equals(pendingMessage.value)) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(com.obvotix.app.AppConstants.bootTypeKey,
						com.obvotix.app.AppConstants.pushBootValue);
				intent.putExtra("uri",
						JsonUtil.getString(pendingMessage.payload, "url"));
				context.startActivity(intent);
			} else if (AppConstants.actionBrowseUrl
					.equals(pendingMessage.value)) {
				String url;
				url = JsonUtil.getString(pendingMessage.payload, "url");
				UriRouter.openInBrowser(context, url);

			} else if (com.obvotix.app.AppConstants.actionSearchTwitter
					.equals(pendingMessage.value)) {
				Intent intent = new Intent(context,
						SearchGoodsResultActivity.class);
				intent.putExtra(com.obvotix.app.AppConstants.bootTypeKey,
						com.obvotix.app.AppConstants.pushBootValue);
				intent.putExtra("keyword",
						JsonUtil.getString(pendingMessage.payload, "keyword"));
				context.startActivity(intent);
			} else if (com.obvotix.app.AppConstants.actionOpenKeywordList
					.equals(pendingMessage.value)) {

				Intent intent = new Intent(context, CategoryFenleiActivity.class);
				intent.putExtra("name", JsonUtil.getString(
						pendingMessage.payload, "category_name"));
				intent.putExtra(com.obvotix.app.AppConstants.bootTypeKey,
						com.obvotix.app.AppConstants.pushBootValue);
				intent.putExtra("category_id",
						JsonUtil.getInteger(pendingMessage.payload,
								"category_id"));
				context.startActivity(intent);
			} else if (com.obvotix.app.AppConstants.actionOpenKeywordPoster
					.equals(pendingMessage.value)) {
				// The keyword poster case does not read single payload fields. It forwards the
				// whole payload, the link as method and the detail as title inside a BridgeAction
				// under goodsMenu.
				BridgeAction bridgeAction = new BridgeAction();
				bridgeAction.params = pendingMessage.payload;
				bridgeAction.method = pendingMessage.link;
				bridgeAction.title = pendingMessage.detail;
				Intent intent = new Intent(context,ClassificationActivity.class);

				intent.putExtra(com.obvotix.app.AppConstants.bootTypeKey,
						com.obvotix.app.AppConstants.pushBootValue);
				intent.putExtra("goodsMenu", bridgeAction);
				context.startActivity(intent);
			} else if (com.obvotix.app.AppConstants.actionOpenGroupMaga
					.equals(pendingMessage.value)) {

				Intent intent = new Intent(context, GroupMagaActivity.class);
				intent.putExtra(com.obvotix.app.AppConstants.bootTypeKey,
						com.obvotix.app.AppConstants.pushBootValue);
				intent.putExtra("groupmaga_name",
						JsonUtil.getString(pendingMessage.payload, "name"));
				intent.putExtra("group_id",
						JsonUtil.getString(pendingMessage.payload, "group_id"));
				context.startActivity(intent);
			}
		}
		pendingMessage = null;
	}
}
