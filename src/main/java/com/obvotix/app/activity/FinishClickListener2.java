/*
 * Closes SettingsActivity on click without setting a result, by finishing it.
 */
package com.obvotix.app.activity;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {

	private SettingsActivity activity;

	FinishClickListener2(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}
}
