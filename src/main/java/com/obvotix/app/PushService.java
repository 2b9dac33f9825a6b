/*
 * Background service that polls for push messages. Each start replaces the timer with one that
 * runs PushTask after 10 minutes and then every 30 minutes, and onDestroy cancels the current
 * timer. loadPushMessage fetches the raw text through AuthApi and maps its data object into a
 * ContentItem, which PushTask then posts as a notification.
 */
package com.obvotix.app;

import org.json.simple.JSONObject;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvotix.app.helper.AuthApi;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.ContentItem;

import java.util.Timer;

public class PushService extends Service {
	private final int pushIntervalMs = 30 * 60 * 1000;// 服务循环，每半个小时读一下
	private final int pushDelayMs = 10 * 60 * 1000;// 延迟10分钟
	private Timer pushTimer;
	Context serviceContext;
	/**
	 * PushTask reuses this fixed ID for every notification, so each new push replaces the one
	 * before it.
	 */
	int notifyId = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (pushTimer != null)
			pushTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Each start cancels the previous timer before creating a new one, and onDestroy cancels
	 * the latest.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// Must be set before the timer first fires, because PushTask reads serviceContext.
		serviceContext = this;
		if (pushTimer != null)
			pushTimer.cancel();
		pushTimer = new Timer();
		pushTimer.schedule(new PushTask(this), pushDelayMs, pushIntervalMs);
		super.onStart(intent, startId);
	}

	/**
	 * Returns null when the response is empty, has no data object, or throws while parsing.
	 * Otherwise it maps msg to label, title to detail, type to value, method to link and params to
	 * payload.
	 */
	static ContentItem loadPushMessage() {
		ContentItem pushContent = null;
		String pushData = AuthApi.queryPushMessages();
		try {
			if (!TextUtils.isEmpty(pushData)) {
				JSONObject msgRoot = (JSONObject) JsonUtil.parse( pushData );
				JSONObject data = JsonUtil.getJsonObject(msgRoot, "data");
				if (data == null) {
					return null;
				}
				pushContent = new ContentItem();
				pushContent.label = JsonUtil.getString(data, "msg");
				pushContent.detail = JsonUtil.getString(data, "title");
				pushContent.value = JsonUtil.getString(data, "type");
				pushContent.link = JsonUtil.getString(data, "method");
				pushContent.payload = JsonUtil.getJsonObject(data, "params");

			}
		} catch (Exception other) {
			other.printStackTrace();
		}

		return pushContent;

	}
}
