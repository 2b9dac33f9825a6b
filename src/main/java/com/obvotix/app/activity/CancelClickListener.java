/*
 * Cancel button handler that ends SettingsActivity with RESULT_CANCELED as its result code.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener{
	private SettingsActivity activity;

	CancelClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The caller sees a cancellation.
	 */
	public final void onClick(View arg0) {
		activity.setResult(Activity.RESULT_CANCELED);
		// Finishing comes after setResult so that the cancelled code is the one delivered.
		activity.finish();
	}
}
