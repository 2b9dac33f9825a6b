/*
 * Opens SetSyncActivity from settings on click, using plain startActivity, so no result comes back
 * and settings stays underneath.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

final class OpenSyncClickListener implements View.OnClickListener {

	private SettingsActivity activity;

	OpenSyncClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, SetSyncActivity.class);
		this.activity.startActivity(intent);
	}
}
