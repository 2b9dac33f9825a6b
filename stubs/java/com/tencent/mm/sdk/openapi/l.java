/*
 * Stand-in for the WeChat share SDK's API implementation (obfuscated "l" of
 * com.tencent.mm.sdk.openapi, the SDK's WXApiImplV10). Plain code written for this project:
 * requests and responses are written into a bundle and handed to the WeChat app (package
 * com.tencent.mm) when it is installed; without it every call reports failure.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

final class l implements IWXAPI {
	static final String WECHAT_PACKAGE = "com.tencent.mm";
	static final int MIN_VERSION_CODE = 400;
	private static final String WECHAT_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
	private static final String ACTION_REGISTER = "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER";

	private Context context;
	private String appId;

	l(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	l(Context context, String appId, byte unused) {
		this(context, appId);
	}

	/** WeChat is installed. */
	public final boolean a() {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The installed WeChat takes this API: one older than MIN_VERSION_CODE (this stand-in's threshold) is too old. */
	public final boolean b() {
		try {
			return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0).versionCode >= MIN_VERSION_CODE;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Stores the app id and tells WeChat about it. */
	public final boolean a(String appId) {
		this.appId = appId;
		if (!a()) {
			return false;
		}
		Intent intent = new Intent(ACTION_REGISTER);
		intent.setPackage(WECHAT_PACKAGE);
		intent.putExtra("_mmessage_appPackage", context.getPackageName());
		intent.putExtra("_mmessage_content", "weixin://registerapp?appid=" + appId);
		context.sendBroadcast(intent);
		return true;
	}

	public final boolean registerApp(String appId) {
		return a(appId);
	}

	/** Sends a request to WeChat. */
	public final boolean a(g req) {
		if (!a() || !req.b()) {
			return false;
		}
		Bundle bundle = new Bundle();
		req.b(bundle);
		return send("weixin://sendreq?appid=" + appId, bundle);
	}

	/** Answers a request WeChat made. */
	public final boolean a(d resp) {
		if (!a() || !resp.b()) {
			return false;
		}
		Bundle bundle = new Bundle();
		resp.a(bundle);
		return send("weixin://sendresp?appid=" + appId, bundle);
	}

	private boolean send(String content, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClassName(WECHAT_PACKAGE, WECHAT_ENTRY);
		intent.putExtras(bundle);
		intent.putExtra("_mmessage_appPackage", context.getPackageName());
		intent.putExtra("_mmessage_content", content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			com.tencent.mm.sdk.platformtools.m.a("MicroMsg.SDK.WXApiImplV10", "send fail, " + e.getMessage());
			return false;
		}
	}

	/**
	 * Hands what WeChat sent to the app's entry activity to the handler: type 2 the answer to a
	 * shared message, 3 WeChat asking for content, 4 WeChat showing the app's message. The
	 * intent's extras stay as they are, so the handler may read them again.
	 */
	public final boolean a(Intent intent, m handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null || handler == null) {
			return false;
		}
		switch (extras.getInt("_wxapi_command_type", 0)) {
		case 2:
			handler.a(new f(extras));
			return true;
		case 3:
			handler.a(new k(extras));
			return true;
		case 4:
			handler.a(new o(extras));
			return true;
		default:
			return false;
		}
	}
}
