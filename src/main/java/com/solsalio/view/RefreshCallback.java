/*
 * Handles a banner refresh result: the loading overlay, if any, is hidden for every result, and
 * only a nonzero code replaces the banner's items and reloads it.
 */
package com.solsalio.view;

import com.es.promo.ResultCallback;

import java.util.List;

final class RefreshCallback implements ResultCallback {
    private InlineBanner target;
    private final LoadingOverlay callback;
    RefreshCallback(InlineBanner banner, LoadingOverlay callback) {
        target = banner;
        this.callback = callback;
    }

    @Override
    public final void onResult(int code, List products) {
        if (callback != null) {
            callback.hide();
        }
        if (code != 0) {
            target.items = products;
            target.loadBanner();
        }
    }
}
