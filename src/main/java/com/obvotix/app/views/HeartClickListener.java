/*
 * On click, opens FollowActivity in heart mode for the owner's user. It first empties the static
 * FeedCache.couponItems list, which other code shares, and then reports a page view.
 */
package com.obvotix.app.views;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.FeedCache;
import com.obvotix.app.activity.FollowActivity;
import com.obvotix.app.stats.StatsReporter;

/**
 * 实现Click事件的回调接口,点击小红心，以heart模式打开FollowActivity
 */
final class HeartClickListener implements View.OnClickListener {

	private MeMeView owner;

	HeartClickListener(MeMeView owner) {
		this.owner = owner;
	}

	/**
	 * 点击后，清空缓存的列表，并将用户id传给FollowActivity
	 * @see FollowActivity
	 */
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.activity, FollowActivity.class);
		// Unlike the follower and following listeners, this one puts the extras straight onto the
		// Intent rather than through a Bundle; the keys are the same.
		intent.putExtra("id", owner.userId);
		intent.putExtra("mode", "heart");

		if (!FeedCache.couponItems.isEmpty()) {
			FeedCache.couponItems.clear();
		}

		StatsReporter.postPageView(owner.activity, "gerenye_xiaohongxin");
		owner.activity.startActivity(intent);
	}

}
