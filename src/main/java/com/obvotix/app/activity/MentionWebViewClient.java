/*
 * WebViewClient for AddMetionActivity's web view. It hides the loading view when a page finishes,
 * and shows a local network tip page on a host lookup failure. Links with the app's scheme prefix
 * are passed to UriRouter.
 */
package com.obvotix.app.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvotix.app.helper.UriRouter;

final class MentionWebViewClient extends WebViewClient {
	private AddMetionActivity activity;

	MentionWebViewClient(AddMetionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view,
			int errorCode,
			String description,
			String failingUrl) {
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. The tip page is loaded and the failing URL is
		// saved in keyword.
		if (errorCode == -2) {
			this.activity.webView
					.loadUrl("file:///android_asset/html/set_network_tip.html");
			this.activity.keyword = failingUrl;
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.toLowerCase().startsWith("meilishuo")) {
			UriRouter.routeMeilishuoUri(url, this.activity);
		}
		// Returning true for every URL stops the web view from loading any link itself, so links
		// without the prefix do not navigate at all.
		return true;
	}
}
