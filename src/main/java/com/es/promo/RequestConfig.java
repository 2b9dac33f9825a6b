package com.es.promo;

import android.content.Context;

import com.download.common.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * 一面推荐墙的请求设置和状态（广告位、sid、页码、缓存键）。
 */
public final class RequestConfig {
	public Context context;
	/** The wall's slot; null for the app's own wall, the host of sdk://host for another */
	public String slotId;
	/** Paging cursor the server hands out with each page; empty asks for the first page */
	public String sid;
	public String key;
	public String sourceId;
	public String channelId;
	public String channel;
	public String appKey;
	public String landingImage;
	/**
	 * Copied from Config.logTag when the object is created.
	 */
	public String logTag = Config.logTag;
	public String prefsName = "EXCHANGE_PROMOTER_CACHE";
	public String cacheTimeKey = "cache_time";
	/** Prefetched first page, read when sid is empty */
	public String firstCacheKey = "first_cache";
	/** Prefetched next page of the current sid */
	public String secondCacheKey = "second_cache";
	public String preloadKey = "preload";
	public int source;
	public int sourceType;
	public int pageIndex;
	public int pageType;
	public int pageOffset;
	/** A negative value stops the next-page prefetch */
	public int refreshMode;
	public boolean loading;

	public RequestConfig() {
	}

	/** Another wall, named by the host of an sdk:// url; it gets its own cache. */
	public RequestConfig(String host) {
		this.slotId = host;
		// For host games the prefs name becomes EXCHANGE_PROMOTER_CACHE_games.
		this.prefsName = "EXCHANGE_PROMOTER_CACHE_" + host;
	}

	/** The form sent to Config.promoterUrls; null values are left out. */
	public Map buildParams() {
		Map params = new HashMap();
		// sid and slot_id may be null here; MapUtils.request drops null values, so the main wall
		// sends no slot_id.
		params.put("sid", sid);
		params.put("slot_id", slotId);
		params.put("app_key", appKey);
		params.put("channel", channel);
		params.put("source", Integer.valueOf(source));
		params.put("page_type", Integer.valueOf(pageType));
		// package is left out while context is null, that is, before load has run.
		if (context != null) {
			params.put("package", context.getPackageName());
		}
		return params;
	}

	/** Gives the cached page if there is one, else the server's; then prefetches. */
	public void load(Context context, ResultCallback callback) {
		this.context = context;
		// pageIndex <= 1 marks a first-page load, and 0 counts as first too.
		new PromoterFetcher(this, new RefreshCallback(this, callback, pageIndex <= 1), 1, null).start();
	}
}
