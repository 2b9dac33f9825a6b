/*
 * Resolves and visits a banner's callback URL in two network steps, on its own thread rather than
 * the UI thread. It sends the banner's ID to the activity/banner_callback_url endpoint, reads
 * callback_url from the JSON reply, and then issues a plain GET to that URL. The body of the
 * second response is not read.
 */
package com.obvotix.app.views;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.Banner;

/**
 * Banner被点击后，请求该banner的callback_url并访问它的线程
 *
 */
final class BannerCallbackThread extends Thread {

	private BannerAdapter adapter;
	private final Banner banner;

	/**
	 * 构造一个回调线程实例
	 * @param adapter 所在的BannerAdapter实例
	 * @param banner 产生回调的Banner实例
	 */
	BannerCallbackThread(BannerAdapter adapter, Banner banner) {
		this.adapter = adapter;
		this.banner = banner;
	}

	/**
	 * 在该线程方法中，先根据banner的ID请求callback_url，
	 * 请求成功以后，再访问该callback_url
	 */
	@Override
	public final void run() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("banner_id", this.banner.getBannerId()));

		String responseText = HttpUtil.requestString(nvps, "activity/banner_callback_url", true,
				null);

		// A null or empty reply ends the thread without the second request, so a failed lookup
		// passes silently.
		if (!TextUtils.isEmpty(responseText)) {
			JSONObject jobj = (JSONObject) JsonUtil.parse(responseText);

			String callBackUrl = JsonUtil.getString(jobj, "callback_url");
			HttpUtil.httpGet(callBackUrl);
		}
	}

}
