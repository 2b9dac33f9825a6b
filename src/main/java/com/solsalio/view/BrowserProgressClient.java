/*
 * Mirrors the web view's load progress, 0 to 100, onto the owning activity's progress bar, then
 * passes the event to the base client.
 */
package com.solsalio.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserProgressClient extends WebChromeClient {
	private WebViewActivity owner;

	BrowserProgressClient(WebViewActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		owner.loadingProgress.setProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}
}
