/*
 * Moves the activity's web view forward one page, but only when a later page exists in its
 * history.
 */
package com.solsalio.view;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	private WebViewActivity owner;

	ForwardClickListener(WebViewActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.webView.canGoForward()) {
			owner.webView.goForward();
		}
	}
}
