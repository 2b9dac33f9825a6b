/*
 * Opens SetSyncActivity from the settings profile screen when the view is clicked, using the
 * activity as the intent's context.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

final class SyncSettingClickListener implements View.OnClickListener {
	public void onClick(View v) {
		this.activity.startActivity(new Intent(this.activity, SetSyncActivity.class));
		return;
	}
	
	SyncSettingClickListener(SettingProfileActivity activity) {
		super();
		this.activity = activity;
	}

	private SettingProfileActivity activity;
}
