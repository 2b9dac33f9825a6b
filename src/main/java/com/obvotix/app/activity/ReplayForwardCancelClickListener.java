/*
 * Cancel button of the reply/forward screen. It sets RESULT_CANCELED before finishing, so the
 * caller's activity result reports a cancel.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.view.View;

final class ReplayForwardCancelClickListener implements View.OnClickListener {

	private ReplayForwardActivity activity;

	ReplayForwardCancelClickListener(final ReplayForwardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
