/*
 * Calls SettingsActivity.logout on its own thread, reaching the activity through the confirm
 * listener that created it.
 */
package com.obvotix.app.activity;

final class LogoutThread extends Thread{

	private LogoutConfirmClickListener clickListener;

	LogoutThread(LogoutConfirmClickListener clickListener){
		super();
		this.clickListener = clickListener;
	}
	
	public final void run() {
		clickListener.activity.logout();
	}
}
