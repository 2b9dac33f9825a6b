/*
 * Loads the promoter list on a worker thread, either from the SharedPreferences cache (mode 1) or
 * from the first promoter URL that answers. It then posts the list to its ResultHandler. Parsing a
 * response also updates global Config flags and fields of the shared RequestConfig, so a parse has
 * effects beyond the returned list. Network responses are cached only when no callback is set, and
 * a cache read consumes the entry it returns.
 */
package com.es.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.download.common.Config;
import com.download.common.Logger;
import com.download.common.MapUtils;
import com.es.model.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PromoterFetcher extends Thread {

	/**
	 * Shared with the caller and with ResultHandler. parseResponse writes sid and landingImage
	 * back into it.
	 */
	final RequestConfig params;

	/**
	 * When null, network results are written to the cache, and ResultHandler delivers nothing.
	 */
	ResultCallback callback;

	private int mode;

	private Map extraParams;

	private Handler handler;

	{
		// Built in the instance initializer, so it is bound to the Looper of the thread that
		// constructs the fetcher, and the result is handled there.
		handler = new ResultHandler(this);
	}

	/**
	 * @param mode
	 *            1 reads the cache, anything else requests from the network
	 * @param extraParams
	 *            request parameters used instead of the config's own when not
	 *            null
	 */
	public PromoterFetcher(RequestConfig params, ResultCallback callback,
			int mode, Map extraParams) {
		super();
		this.params = params;
		this.callback = callback;
		this.mode = mode;
		this.extraParams = extraParams;
	}

	/**
	 * Always returns a list, which is empty when obj is null or status is not "1". The settings
	 * below are applied whatever the status, but a JSONException at any step skips every later
	 * field.
	 */
	private ArrayList parseResponse(JSONObject obj) {
		ArrayList promoters = new ArrayList();
		if (obj == null) {
			Logger.error(Config.logTag, "failed requesting");
		} else {
			JSONArray array = null;
			try {
				if ("1".equals(obj.getString("status"))) {
					array = obj.getJSONArray("promoters");
					for (int i = 0; i < array.length(); i++) {
						promoters.add(AppInfo.fromJson((JSONObject) array.get(i)));
					}
				} else {
					Logger.error(Config.logTag, "failed requesting");
				}
				if (obj.has("filter")) {
					Config.filterInstalled = obj.getString("filter").equals("1");
				}
				if (obj.has("show_size")) {
					String _show_size = obj.getString("show_size");
					if (_show_size != null) {
						if ("1".equals(_show_size)) {
							Config.showSize = true;
						} else {
							Config.showSize = false;
						}
					}
				}
				if (obj.has("sid")) {
					params.sid = obj.getString("sid");
				}
				if (obj.has("interval")) {
					int interval = obj.getInt("interval");
					// Multiplied by 1000, so a response interval of 30 stores 30000.
					Config.interval = interval * 1000;
				}
				if (obj.has("preload")) {
					SharedPreferences settings = params.context
							.getSharedPreferences(params.prefsName, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt(params.preloadKey, obj.getInt("preload"));
					editor.commit();
				}
				if (obj.has("landing_image")) {
					params.landingImage = obj.getString("landing_image");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return promoters;
	}

	private List fetchFromNetwork() {
		List<AppInfo> promoters = null;
		int rand = new Random().nextInt(1000);
		Map _params = null;
		if (extraParams != null) {
			_params = extraParams;
		} else {
			_params = params.buildParams();
		}
		if (_params != null) {
			// newSid is true when the request carried no sid or an empty one. It chooses the cache
			// slot: the first slot for a request without a sid, the second otherwise.
			boolean newSid = true;
			if (_params.containsKey("sid")) {
				if (!TextUtils.isEmpty((String) _params.get("sid"))) {
					newSid = false;
				}
			}
			String resStr = null;
			// URLs are tried in order and the first non-null response wins. If all of them fail,
			// resStr stays null, parsing it throws, and the catch returns null.
			for (int i = 0; i < Config.promoterUrls.length; i++) {
				String key = Config.promoterUrls[i];
				resStr = MapUtils.request(_params, key);
				if (resStr != null) {
					break;
				}
			}
			Logger.info(Config.logTag, "\trequestLive get resStr:\t" + resStr);
			JSONObject json = null;
			try {
				json = new JSONObject(resStr);
				promoters = parseResponse(json);
				// An empty list becomes null, so the handler reports code 0 rather than an empty
				// success.
				if (promoters == null || promoters.size() <= 0) {
					return null;
				}
				if (callback == null) {
					SharedPreferences settings = params.context
							.getSharedPreferences(params.prefsName, Context.MODE_PRIVATE);
					synchronized (settings) {
						SharedPreferences.Editor editor = settings.edit();
						editor.putLong(params.cacheTimeKey, System.currentTimeMillis());
						if (newSid) {
							editor.putString(params.firstCacheKey, resStr);
							editor.commit();
						} else {
							editor.putString(params.secondCacheKey, resStr);
							editor.commit();
						}
					}
				}
			} catch (Exception e) {
				Logger.logException(params.logTag, rand + "" + "  request from network error:",
						e);
				return null;
			}
		} else {
			return null;
		}
		return promoters;
	}

	private static void removeCacheKey(SharedPreferences settings, String key) {
		synchronized (settings) {
			SharedPreferences.Editor editor = settings.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	/**
	 * Returns null on expiry, on a missing entry or on an empty list. Other failures, such as
	 * malformed JSON, are rethrown as RuntimeException on the worker thread, and then no message
	 * is posted.
	 */
	private List loadFromCache() {
		try {
			List<AppInfo> promoters = null;
			SharedPreferences settings = params.context.getSharedPreferences(
					params.prefsName, Context.MODE_PRIVATE);
			// Without a sid, the first slot is read after the age check. With a sid, the second
			// slot is read with no age check.
			boolean nosid = TextUtils.isEmpty(params.sid);
			String res = null;
			if (nosid) {
				Logger.info(params.logTag, "Request data from first-cache..");

				Long lastRefreshTs = settings.getLong(params.cacheTimeKey, 0L);
				// cached data expires after 601200 ms
				boolean isInvalid = System.currentTimeMillis()
						- lastRefreshTs.longValue() > 601200L;

				// Expiry clears both slots and the timestamp, so a following load with a sid also
				// misses.
				if (isInvalid) {
					synchronized (settings) {
						SharedPreferences.Editor editor = settings.edit();
						editor.remove(params.firstCacheKey);
						editor.remove(params.secondCacheKey);
						editor.remove(params.cacheTimeKey);
						editor.commit();
					}
					Logger.warn(params.logTag, "Cache data is inactivation...");
					return null;
				}

				res = settings.getString(params.firstCacheKey, null);

				// Each entry is removed as soon as it is read, so a cached response is served at
				// most once.
				if (res != null)
					removeCacheKey(settings, params.firstCacheKey);
			} else {
				Logger.info(params.logTag, "Request data from second-cache..");
				res = settings.getString(params.secondCacheKey, null);

				if (res != null)
					removeCacheKey(settings, params.secondCacheKey);
			}
			if (res != null) {
				JSONObject json = new JSONObject(res);
				promoters = parseResponse(json);
				if (promoters == null || promoters.size() <= 0) {
					return null;
				}
			}
			return promoters;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public final void run() {
		// Whatever comes back, including null, is posted to the handler.
		List promoters = mode == 1 ? loadFromCache() : fetchFromNetwork();
		Message msg = new Message();
		msg.obj = promoters;
		handler.sendMessage(msg);
	}
}
