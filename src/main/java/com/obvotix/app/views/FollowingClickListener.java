/*
 * On click, opens FollowActivity in following mode for the owning MeMeView's user, carrying the ID
 * and the mode string in a Bundle. It differs from the follower listener only in the mode value
 * and the page-view name it reports.
 */
package com.obvotix.app.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.activity.FollowActivity;
import com.obvotix.app.stats.StatsReporter;

/**
 * 实现View的Click事件的回调函数，点击关注，弹出关注的人列表
 */
final class FollowingClickListener implements View.OnClickListener {

	private MeMeView owner;

	/**
	 * 构造一个FollowingClickListener事件回调接口
	 * @param owner 所关联的MeMeView实例
	 */
	FollowingClickListener(MeMeView owner) {
		this.owner = owner;
	}

	/**
	 * 点击后，将userId传给FollowActivity，显示关注的人的列表
	 * @see FollowActivity
	 */
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.activity, FollowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", owner.userId);
		bundle.putString("mode", "following");
		intent.putExtras(bundle);
		
		StatsReporter.postPageView(owner.activity, "gerenye_guanzhu");
		owner.activity.startActivity(intent);
	}
	
}
