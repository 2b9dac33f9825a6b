/*
 * Passes a network result on to the wrapped callback first and, only when the result code is 1,
 * then asks the RefreshCallback to refresh using the stored force flag.
 */
package com.es.promo;

import java.util.List;

final class CacheFallbackCallback implements ResultCallback {

	private RefreshCallback refresher;

	private final ResultCallback next;

	private final boolean forceRefresh;

	CacheFallbackCallback(RefreshCallback refresher, ResultCallback callback,
			boolean force) {
		this.refresher = refresher;
		next = callback;
		forceRefresh = force;
	}

	@Override
	public final void onResult(int resultCode, List t) {
		next.onResult(resultCode, t);
		if (resultCode == 1) {
			refresher.refresh(forceRefresh);
		}
	}

}
