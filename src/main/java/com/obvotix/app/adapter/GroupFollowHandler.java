/*
 * Turns result codes from follow and unfollow work into short toasts on the adapter's activity.
 * The codes are 1000 follow succeeded, 1001 follow failed, 1002 unfollow succeeded, 1003 unfollow
 * failed and 1004 a network problem. Any other code is ignored.
 */
package com.obvotix.app.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** 关注结果消息处理类 */
final class GroupFollowHandler extends Handler {
	/** 外层适配器引用 */
	private FollowerListAdapter adapter;

	/**
	 * 构造
	 * 
	 * @param adapter
	 *            外层适配器
	 */
	GroupFollowHandler(FollowerListAdapter adapter) {
		// The no-argument Handler constructor binds to the looper of the constructing thread, so
		// the adapter must be set up on a thread with a looper. That is normally the UI thread,
		// where the toasts then appear.
		super();
		this.adapter = adapter;
	}

	/**
	 * 处理消息
	 * 
	 * @param msg
	 *            消息对象
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			Toast.makeText(this.adapter.activity, "关注成功", Toast.LENGTH_SHORT)
					.show();
			break;
		case 1001:
			Toast.makeText(this.adapter.activity, "关注失败", Toast.LENGTH_SHORT)
					.show();
			break;
		case 1002:
			Toast.makeText(this.adapter.activity, "取消关注成功",
					Toast.LENGTH_SHORT).show();
			break;
		case 1003:
			Toast.makeText(this.adapter.activity, "取消关注失败",
					Toast.LENGTH_SHORT).show();
			break;
		case 1004:
			Toast.makeText(this.adapter.activity, "网络不给力，请检查网络连接", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}

}
