/*
 * Receives the result of a cache read. On success it forwards the list and starts background
 * refetches. On failure it fetches from the network through a CacheFallbackCallback, which calls
 * refresh after delivering.
 */
package com.es.promo;

import android.content.Context;
import android.content.SharedPreferences;

import com.download.common.Logger;

import java.util.List;
import java.util.Map;

final class RefreshCallback implements ResultCallback {

	private RequestConfig params;

	private final ResultCallback next;

	private final boolean forceRefresh;

	RefreshCallback(RequestConfig config, ResultCallback callback, boolean force) {
		params = config;
		next = callback;
		forceRefresh = force;
	}

	/**
	 * Refetches pass a null callback, so PromoterFetcher caches their responses rather than
	 * delivering them. A refreshMode below zero skips the regular refetch. isInit clears the
	 * second slot and adds a request without a sid, which refills the first slot.
	 */
	final void refresh(boolean isInit) {
		if (params.refreshMode >= 0) {
			if (isInit) {
				SharedPreferences settings = params.context.getSharedPreferences(
						params.prefsName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.remove(params.secondCacheKey);
				editor.commit();
			}
			new PromoterFetcher(params, null, 0, null).start();
		}
		if (isInit) {
			Map params1 = params.buildParams();
			if (params1.containsKey("sid")) {
				params1.remove("sid");
			}
			new PromoterFetcher(params, null, 0, params1).start();
		}
	}

	@Override
	public final void onResult(int resultCode, List t) {
		if (resultCode == 1) {
			next.onResult(resultCode, t);

			refresh(forceRefresh);
		} else {
			Logger.info(params.logTag, "Get from cache failed...");
			PromoterFetcher fetcher = new PromoterFetcher(params,
					new CacheFallbackCallback(this, next, forceRefresh), 0,
					null);
			fetcher.start();
		}
	}

}
