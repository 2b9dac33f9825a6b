/*
 * Sends usage statistics to the stats server for page views, generic events and buy-button clicks.
 * Each public post method builds the same base parameters: access token, request time in
 * milliseconds, and a 0/1 logged-in flag set from whether a user id is stored. It then adds its
 * own fields and passes the list and a full URL to postAsync, which runs a PostTask on a new
 * thread so callers never wait on the network. buildEventParams turns a map of strings into a
 * JSON-like object string for the params field.
 */
package com.obvotix.app.stats;

import android.content.Context;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public final class StatsReporter {
	private static long lastPageTime = -1;
	private static long lastEventTime = -1;

	/**
	 * Appends a relative path such as "stats/page.html" to the base returned by
	 * ApiUtils.withServerBase.
	 */
	private static String buildUrl(String relatUrl) {
		return ApiUtils.withServerBase("http://apiserver.shopapp.example/") + relatUrl;
	}

	/**
	 * Builds text like {"a":"1","b":"2"} for a map with a→1 and b→2, skipping keys that
	 * ApiUtils.isEmpty rejects. Returns null for a null or empty map. Keys and values must be
	 * Strings, or the casts throw ClassCastException.
	 */
	public static String buildEventParams(Map map) {
		if (map == null || map.size() <= 0)
			return null;
		
		String params = "{";
        Set setK = map.keySet();
        Iterator iter = setK.iterator();
        while (iter.hasNext()) { 
        	String key = (String) iter.next();
			if (ApiUtils.isEmpty(key)) {
				continue;
			}

			String value = (String) map.get(key);
			params += "\"" + key + "\"" + ":" + "\"" + value + "\",";
        }

		// Strips the comma left after the last pair; if no pair was added there is no comma to
		// remove.
		if (params.endsWith(","))
			params = params.substring(0, params.length() - 1);
		params += "}";
		Logger.debug("tongji", "tongji ,event params :" + params);
		// A length of 2 means only "{}" is left because every key was skipped, so null is returned
		// just as for an empty map.
		if (params.length() == 2) {
			params = null;
		}
		return params;
	}

	public static void postPageView(Context context, String pageName) {
		int isLogined = 0;
		if (SettingsPrefs.getUserId(context) != null) {
			isLogined = 1;
		}

		List params = new ArrayList();
		params.add(new BasicNameValuePair("access_token",
				"" + SettingsPrefs.getAccessToken(context)));
		params.add(new BasicNameValuePair("request_time",
				"" + System.currentTimeMillis()));
		params.add(new BasicNameValuePair("is_logged_in", "" + isLogined));
		params.add(new BasicNameValuePair("page", "" + pageName));

		Logger.debug("BaseRequest", "post page parameter " + "  pageName:"
				+ pageName);
		postAsync(buildUrl("stats/page.html"), params);
	}

	public static void postEvent(Context context, String event, String eventParam) {
		int isLogined = 0;
		if (SettingsPrefs.getUserId(context) != null) {
			isLogined = 1;
		}

		List params = new ArrayList();
		params.add(new BasicNameValuePair("access_token",
				"" + SettingsPrefs.getAccessToken(context)));
		params.add(new BasicNameValuePair("request_time",
				"" + System.currentTimeMillis()));
		params.add(new BasicNameValuePair("is_logged_in", "" + isLogined));
		params.add(new BasicNameValuePair("event", "" + event));
		params.add(new BasicNameValuePair("params", "" + eventParam));

		Logger.debug("BaseRequest", "post event parameter " + "  params:"
				+ eventParam + ",event:" + event);
		postAsync(buildUrl("stats/event.html"), params);
	}

	/**
	 * Each call starts a new unpooled thread. There is no retry, and the outcome never reaches the
	 * caller.
	 */
	private static void postAsync(String url, List params) {
		new Thread(new PostTask(url, params)).start();
	}

	public static void postBuyClick(Context context, String event,
			String eventParam) {
		int isLogined = 0;
		if (SettingsPrefs.getUserId(context) != null) {
			isLogined = 1;
		}

		List params = new ArrayList();
		params.add(new BasicNameValuePair("access_token",
				"" + SettingsPrefs.getAccessToken(context)));
		params.add(new BasicNameValuePair("request_time",
				"" + System.currentTimeMillis()));
		params.add(new BasicNameValuePair("is_logged_in", "" + isLogined));
		params.add(new BasicNameValuePair("event", "" + event));
		params.add(new BasicNameValuePair("params", "" + eventParam));

		Logger.debug("BaseRequest", "post event parameter " + "  params:"
				+ eventParam + ",event:" + event);
		// Unlike the page and event posts, this passes a complete URL to withServerBase instead of
		// going through buildUrl.
		String uri = ApiUtils.withServerBase("http://apiserver.shopapp.example/1.0/statistics/click_buy_button");
		Logger.debug("BaseRequest", "Taobao URI : " + uri);
		postAsync(uri, params);
	}
}
