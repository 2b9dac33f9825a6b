/*
 * Handles two MainActivity messages: 1002 starts a MainLoadTask and reschedules itself, and 1001
 * swaps the top drawable of the home menu entry.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;

import com.obvotix.R;
import com.obvotix.app.MeilishuoApplication;

final class MainActivityHandler extends Handler {

	private MainActivity activity;

	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1002:
			new MainLoadTask(this.activity).execute(new Void[0]);
			// Reposting 1002 after requestTimeout milliseconds repeats the load each period until
			// the message is removed from the handler.
			this.activity.handler.sendEmptyMessageDelayed(1002, MeilishuoApplication.requestTimeout );
			break;
		case 1001:
			// Proceeds only with exactly five menu texts and a tab other than 0, so index 0 is
			// present when it is used.
			if ((this.activity.menuTexts == null))
				break;
			if ((this.activity.menuTexts.length != 5))
				break;
			if ((this.activity.currentTab == 0))//首页
				break;
			this.activity.menuReady = true;
			this.activity.menuTexts[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nav_menu_home_new, 0, 0);
			break;
		}
	}
}
