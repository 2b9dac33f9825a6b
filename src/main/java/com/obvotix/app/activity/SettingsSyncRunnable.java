package com.obvotix.app.activity;

import com.obvotix.app.MeilishuoApplication;

/**
 * Clears expired entries from the application's data store using the current time, then calls
 * finishClearing and records the time in lastClearTime. Handler message 2 is sent before this work
 * and message 3 after it.
 */
final class SettingsSyncRunnable implements Runnable {
	private SettingsActivity activity;

	SettingsSyncRunnable(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.handler.sendEmptyMessage(2);
		MeilishuoApplication.getInstance().getDataStore().clearExpired(System.currentTimeMillis());
		SettingsActivity.finishClearing(this.activity);
		this.activity.lastClearTime = System.currentTimeMillis();
		this.activity.handler.sendEmptyMessage(3);
	}
}
