/*
 * Handler that updates NewMainMeActivity's profile screen according to each message's what code.
 * Codes 100 and 2010 only show fixed toasts. Code 106 fills the avatar, counts, signature and
 * nickname from stored preferences and userStats. Code 43521 creates badges for non-zero counters.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;

final class NewMainMeHandler extends Handler {
	private NewMainMeActivity activity;

	NewMainMeHandler(NewMainMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Toast.makeText(this.activity, "上传头像成功", Toast.LENGTH_SHORT).show();
			break;
		case 2010:
			Toast.makeText(this.activity, "上传头像遇到异常", Toast.LENGTH_SHORT)
					.show();
			break;
		case 106:
			String avatar = SettingsPrefs.getAvatar(this.activity
					.getBaseContext());
			// The stored avatar loads first. If userStats is present, its avatar is loaded
			// afterwards over it.
			if (!ApiUtils.isEmpty(avatar)) {
				this.activity.avatarView.loadImage(avatar);
			}
			if (this.activity.userStats != null) {
				this.activity.followNumView.setText(this.activity.userStats.followingNum + "");
				this.activity.fansNumView.setText(this.activity.userStats.followerNum + "");
				this.activity.heartNumView.setText(this.activity.userStats.heartNum + "");
				this.activity.avatarView.loadImage(this.activity.userStats.avatar);
				this.activity.signatureView.setText("美丽宣言:" + SettingsPrefs.getSlogan(this.activity));
			}
			// The nickname is set even when userStats is null. Concatenating with "" turns a null
			// nickname into the text "null".
			this.activity.nickNameView.setText(SettingsPrefs.getNickname(this.activity) + "");
			break;
		case 43521:
			// A counter gets a badge only when it is non-null, non-empty and not exactly "0". Text
			// such as "00" would still get one.
			if ((this.activity.atmeCount != null)
					&& (!"".equals(this.activity.atmeCount))
					&& (!"0".equals(this.activity.atmeCount))) {
				this.activity.atmeBadge = NewMainMeActivity.createBadge(this.activity, this.activity.atmeLayout,
								this.activity.atmeCount, -1);
			}
			if ((this.activity.msgCount != null)
					&& (!"".equals(this.activity.msgCount))
					&& (!"0".equals(this.activity.msgCount))) {
				this.activity.sixinBadge = NewMainMeActivity.createBadge(this.activity, this.activity.sixinLayout,
								this.activity.msgCount, -1);
			}
			if ((this.activity.fansCount != null)
					&& (!"".equals(this.activity.fansCount))
					&& (!"0".equals(this.activity.fansCount))) {
				this.activity.fansBadge = NewMainMeActivity.createBadge(this.activity, this.activity.findViewById(R.id.fensi_bage),
								this.activity.fansCount, R.id.main_me_view_fensilayout);
			}
			break;
		}
	}

}
