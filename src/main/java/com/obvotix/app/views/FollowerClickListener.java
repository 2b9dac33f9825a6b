/*
 * On click, opens FollowActivity in follower mode for the owning MeMeView's user, passing the user
 * ID and the mode as extras and reporting a page view just before the activity starts.
 */
package com.obvotix.app.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.activity.FollowActivity;
import com.obvotix.app.stats.StatsReporter;

/**
 * 实现View的Click事件的回调函数，点击粉丝，弹出粉丝列表
 */
final class FollowerClickListener implements View.OnClickListener {

	private MeMeView owner;

	FollowerClickListener(MeMeView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.activity, FollowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", owner.userId);
		bundle.putString("mode", "follower");
		intent.putExtras(bundle);

		StatsReporter.postPageView(owner.activity, "gerenye_fensi");
		owner.activity.startActivity(intent);
	}

}
