/*
 * Handles result messages for a MeMeView profile on the handler's thread, and every message first
 * hides the loading bar. Code 1005 shows the network error hint as a short toast and 1003 shows
 * the server-busy text. Code 1000001 copies the counts of the static MeMeView.currentUser into the
 * profile's text views, starts an avatar load and sets the follow buttons. Any other code only
 * hides the bar.
 */
package com.obvotix.app.views;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;

/**
 * 更新用户信息的回调Handler：显示错误提示，或刷新用户的计数、头像和关注按钮
 */
final class MeMeMessageHandler extends Handler {

	private MeMeView owner;

	/**
	 * 构造一个MeMe消息处理Handler实例
	 * @param view 所关联的MeMeView实例的引用
	 */
	MeMeMessageHandler(MeMeView view) {
		this.owner = view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void handleMessage(Message message) {
		if (owner.loadingBar != null) {
			owner.loadingBar.setVisibility(View.GONE);
		}

		switch (message.what) {
		case 1005:
			Toast.makeText(owner.activity,
					owner.getResources().getString(R.string.network_error_hint),
					Toast.LENGTH_SHORT).show();
			break;
		case 1003:
			Toast.makeText(owner.activity, owner.getResources().getString(R.string.serverbusy),
					Toast.LENGTH_SHORT).show();
			break;
		case 1000001:

			owner.allText.setTextColor(Color.GRAY);
			owner.allNumView.setTextColor(Color.GRAY);

			owner.picNumView.setTextColor(0xFFFC7AA6);
			owner.picTextView.setTextColor(Color.BLACK);

			owner.likeNumView.setTextColor(0xFFFC7AA6);
			owner.likeTextView.setTextColor(Color.BLACK);

			// The counts are read from the static currentUser, so it must be filled before 1000001
			// is sent.
			owner.allNumView.setText("" + MeMeView.currentUser.twitterNum);
			owner.picNumView.setText("" + MeMeView.currentUser.pictureNum);
			owner.likeNumView.setText("" + MeMeView.currentUser.likeNum);
			owner.followingText.setText("" + MeMeView.currentUser.followingNum);
			owner.followerText.setText("" + MeMeView.currentUser.followerNum);
			owner.heartNumView.setText("" + MeMeView.currentUser.heartNum);

			MeMeBitmapLoadTask loadBitmap = new MeMeBitmapLoadTask(this.owner,
					this.owner.userIcon);

			// When fromCache is set, currentUser.extra is stored as the avatar preference; the
			// same value is also passed to MeMeBitmapLoadTask.
			if (this.owner.fromCache) {
				SettingsPrefs.setAvatar(owner.activity, MeMeView.currentUser.extra);
			}
			loadBitmap.execute(new String[] { MeMeView.currentUser.extra });

			// The refreshing flag, set by ShowLoadingRunnable and cleared by HideLoadingRunnable,
			// decides which of the two buttons is visible.
			if (!owner.refreshing) {
				owner.followButton.setVisibility(View.VISIBLE);
				owner.noFollowButton.setVisibility(View.GONE);
			} else {
				owner.followButton.setVisibility(View.GONE);
				owner.noFollowButton.setVisibility(View.VISIBLE);
			}

			// The two checks below run after that choice, and each hides both buttons when its
			// pair of values matches.
			if (owner.userId != null && owner.userId.equals(owner.userName)) {
				owner.followButton.setVisibility(View.GONE);
				owner.noFollowButton.setVisibility(View.GONE);
			}

			if (owner.userAvatar != null && owner.userAvatar.equals(owner.cursor)) {
				owner.followButton.setVisibility(View.GONE);
				owner.noFollowButton.setVisibility(View.GONE);
			}
			owner.hideProgressDialog();
			break;
		}
		super.handleMessage(message);
	}

}
