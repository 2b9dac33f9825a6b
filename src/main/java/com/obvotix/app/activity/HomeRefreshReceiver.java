/*
 * Broadcast receiver for the home activity that checks two things in one intent independently. A
 * matching refresh action reloads the feed. A follow-prompt extra starts two background tasks and
 * slides the prompt layout into view.
 */
package com.obvotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.obvotix.app.AppConstants;

final class HomeRefreshReceiver extends BroadcastReceiver {
	private MainHomeActivityNew activity;

	HomeRefreshReceiver(MainHomeActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("homerefreshaction")) {
			this.activity.loadFeed();
		}
		String flag = intent.getStringExtra(AppConstants.followPromptFlag);
		// The extra's value must equal the constant's own string. Any other value, or a missing
		// extra, skips this block.
		if (AppConstants.followPromptFlag.equals(flag)) {
			new ProfileStatsTask(this.activity).execute(new Void[0]);
			this.activity.followPromptLayout.setVisibility(View.VISIBLE);
			new GroupUpdateCountTask(this.activity).execute(new Void[0]);
			// Y moves from -1 to 0 times the view's own height, so the layout slides down from one
			// height above into place over 300 ms.
			Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0F,
					Animation.RELATIVE_TO_SELF, 0F,
					Animation.RELATIVE_TO_SELF, -1F,
					Animation.RELATIVE_TO_SELF, 0F);
			animation.setDuration(300L);
			this.activity.followPromptLayout.startAnimation(animation);
		}
	}
}
