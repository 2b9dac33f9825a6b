/*
 * Closes the owning web view activity when its control is clicked.
 */
package com.solsalio.view;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private WebViewActivity owner;

	FinishClickListener(WebViewActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
