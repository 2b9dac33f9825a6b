/*
 * Starts a new MeMeUpdateTask for the MeMeView on every click.
 */
package com.obvotix.app.views;

import android.view.View;

final class MeMeViewClickListener implements View.OnClickListener {
	private MeMeView view;

	MeMeViewClickListener(MeMeView meMeView) {
		this.view = meMeView;
	}

	@Override
	public final void onClick(View v) {
		new MeMeUpdateTask(view).execute();
	}
}
