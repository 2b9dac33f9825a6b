/*
 * Click listener for the private-message adapter whose onClick does nothing, so a tap has no
 * effect.
 */
package com.obvotix.app.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

	private PrivateMessageAdapter owner;

	EmptyClickListener(PrivateMessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
	}
}
