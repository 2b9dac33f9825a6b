/*
 * Click handler for HerProfileScreen that ignores every click; the screen reference is only
 * stored.
 */
package com.obvotix.app.adapter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	private HerProfileScreen screen;

	NoOpClickListener(HerProfileScreen screenIn) {
		this.screen = screenIn;
	}

	public void onClick(View v) {
	}
}
