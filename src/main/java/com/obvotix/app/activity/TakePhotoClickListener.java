/*
 * Opens the join dialog for logged-in users; anyone else is sent to LoginActivity, which is
 * started without a request code.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.SettingsPrefs;

final class TakePhotoClickListener implements View.OnClickListener{
	private ShowTitlePicPhotoActivity activity;

	TakePhotoClickListener(ShowTitlePicPhotoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View arg0) {
		if (SettingsPrefs.isLoggedIn(this.activity)) {
			ShowTitlePicPhotoActivity.showJoinDialog(this.activity);
			return;
		}
		Intent intent = new Intent(this.activity, LoginActivity.class);
		this.activity.startActivity(intent);
	}
}
