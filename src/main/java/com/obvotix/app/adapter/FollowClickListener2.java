/*
 * Handles a click on a group row's follow button. It first reads the stored user id. With an id,
 * it hides the follow button, shows the unfollow button, opens a cancellable progress dialog
 * stored as the adapter's addDialog, starts a DanbaoLoadThread with this listener and the group,
 * and marks the group followed. Without an id, it only shows a short toast asking the user to log
 * in.
 */
package com.obvotix.app.adapter;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.model.Group;

/** 添加关注监听器 */
final class FollowClickListener2 implements View.OnClickListener {
	/** 关注的群主 */
	private final Group group;
	/** 关注按钮引用 */
	private final TextView followView;
	/** 取消关注按钮引用 */
	private final TextView unfollowView;

	/** 外層適配器引用 */
	final FollowerListAdapter adapter;

	/**
	 * 添加关注事件监听
	 * 
	 * @param follow
	 *            添加关注按钮
	 * @param unfollow
	 *            取消关注按钮
	 * @param followingGroup
	 *            要关注的群主
	 */
	FollowClickListener2(FollowerListAdapter adapter, TextView follow,
			TextView unfollow, Group followingGroup) {
		super();
		this.adapter = adapter;
		this.followView = follow;
		this.unfollowView = unfollow;
		this.group = followingGroup;
	}

	/**
	 * 点击添加群主关注触发的事件
	 * 
	 * @param view
	 *            View.
	 */
	@Override
	public void onClick(View view) {
		
		String userId = SettingsPrefs.getUserId(this.adapter.context);
		// A null user id counts as not logged in. In that case no view, dialog or flag is touched.
		if (userId != null) {
			this.followView.setVisibility(View.INVISIBLE);
			this.unfollowView.setVisibility(View.VISIBLE);
			this.adapter.addDialog = ProgressDialog.show(this.adapter.activity,
					"", "添加关注中...", true, true);
			// The thread receives this listener, so it can reach the adapter and the dialog.
			new DanbaoLoadThread(this, group).start();

			// Set right after the thread starts, without waiting for its result.
			group.followed = true;// 修改该群主的关注状态

		} else {
			
			Toast.makeText(this.adapter.context, "登陆之后方可操作。", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
