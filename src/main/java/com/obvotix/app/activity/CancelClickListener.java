package com.obvotix.app.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{
	private SettingsActivity activity;

	CancelClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Result code 0 equals RESULT_CANCELED, so the caller sees a cancellation.
	 */
	public final void onClick(View arg0) {
		activity.setResult(0);
		activity.finish();
	}
}
