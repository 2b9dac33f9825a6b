/*
 * Starts the dialog's slide-out animation when its back control is clicked, rather than dismissing
 * at once.
 */
package com.solsalio.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private ListDialog owner;

	DismissClickListener(ListDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.animateOut();
	}
}
