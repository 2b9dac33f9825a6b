/*
 * Logs each landing-page progress step at debug level and hides the spinner once progress reaches
 * exactly 100.
 */
package com.solsalio.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.download.common.Config;
import com.download.common.Logger;

final class ProgressChromeClient extends WebChromeClient {
	private WebLandingDialog owner;

	ProgressChromeClient(WebLandingDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		Logger.debug(Config.logTag, "Webview loading progress: " + newProgress);
		// Values below 100 only log; the spinner's animation listener is the other path that hides
		// it.
		if (newProgress == 100) {
			WebLandingDialog.hideSpinner(owner);
		}
	}
}
