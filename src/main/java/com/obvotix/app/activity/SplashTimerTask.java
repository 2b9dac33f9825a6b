/*
 * Timer task that, when it fires, starts the main screen from the welcome activity and finishes
 * the welcome activity, so back does not return to it.
 */
package com.obvotix.app.activity;

import android.content.Intent;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {

	private WelcomeActivity activity = null;
	
	SplashTimerTask(WelcomeActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
		//计时结束后启动MainActivity
		Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
	}
}
