/*
 * Shows each web view load error to the user as a short toast with the error description, using
 * the landing dialog's context.
 */
package com.solsalio.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class ErrorWebViewClient extends WebViewClient {
	private WebLandingDialog owner;

	ErrorWebViewClient(WebLandingDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(owner.context, "Oh no! " + description, Toast.LENGTH_SHORT).show();
	}
}
