/*
 * On click, steps the owning activity's web view back one page; with no earlier page in its
 * history, nothing happens.
 */
package com.solsalio.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private WebViewActivity owner;

	BackClickListener(WebViewActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.webView.canGoBack()) {
			owner.webView.goBack();
		}
	}
}
