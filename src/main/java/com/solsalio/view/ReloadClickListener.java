/*
 * Reloads the current page in the owning activity's web view on each click.
 */
package com.solsalio.view;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	private WebViewActivity owner;

	ReloadClickListener(WebViewActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.webView.reload();
	}
}
