/*
 * Handles a click on a group row's unfollow button. It shows the follow button, hides the unfollow
 * button and opens a cancellable progress dialog, which is stored on the adapter as removeDialog.
 * It then starts a ContactAddThread with this listener and the group, and marks the group as not
 * followed.
 */
package com.obvotix.app.adapter;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.obvotix.app.model.Group;

/** 删除关注监听器 */
final class CancelFollowClickListener implements View.OnClickListener {
	/** 关注的群主引用 */
	private final Group group;
	/** 关注按钮引用 */
	private final TextView followView;
	/** 取消关注按钮引用 */
	private final TextView unfollowView;

	/** 外層適配器引用 */
	final FollowerListAdapter adapter;

	/**
	 * 取消关注事件监听
	 * 
	 * @param follow
	 *            关注按钮
	 * @param unfollow
	 *            取消关注按钮
	 * @param unfollowingGroup
	 *            关注群主ID
	 */
	CancelFollowClickListener(FollowerListAdapter adapter, TextView follow,
			TextView unfollow, Group unfollowingGroup) {
		super();
		this.adapter = adapter;
		this.followView = follow;
		this.unfollowView = unfollow;
		this.group = unfollowingGroup;
	}

	/**
	 * 点击取消关注按钮触发的事件
	 * 
	 * @param view
	 *            View.
	 */
	@Override
	public void onClick(View view) {
		this.followView.setVisibility(View.VISIBLE);
		this.unfollowView.setVisibility(View.INVISIBLE);
		// The dialog goes into the adapter's removeDialog field rather than a local, so any code
		// holding the adapter can dismiss it. The final true makes it cancellable with the back
		// key.
		this.adapter.removeDialog = ProgressDialog.show(this.adapter.activity,
				"", "取消关注中...", true, true);

		// 后台线程执行
		new ContactAddThread(this, group).start();

		// The flag is changed right after the thread starts, without waiting for its outcome.
		group.followed = false;// 修改该群主的关注状态

	}

}
