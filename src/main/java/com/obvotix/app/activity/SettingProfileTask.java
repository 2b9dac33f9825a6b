/*
 * Saves the profile through SettingProfileActivity.saveProfile on an AsyncTask worker thread.
 * Nothing runs after it completes.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

//后台保存用户资料
final class SettingProfileTask extends AsyncTask<Object, Object, Object> {
	private SettingProfileActivity activity;

	SettingProfileTask(SettingProfileActivity settingProfileActivity) {
		activity = settingProfileActivity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		SettingProfileActivity.saveProfile(activity);
		return null;
	}
}
