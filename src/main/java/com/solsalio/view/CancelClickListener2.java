/*
 * Cancels the owning landing dialog when the back control it is attached to is clicked.
 */
package com.solsalio.view;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {
	private WebLandingDialog owner;

	CancelClickListener2(WebLandingDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.cancel();
	}
}
