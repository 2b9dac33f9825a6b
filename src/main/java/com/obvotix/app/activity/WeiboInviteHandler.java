package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler that shows a toast for each known result code of WeiboInviteActivity. Codes 1002 and
 * 1004 show the activity's message field, and only 1002 uses a long toast and also closes the
 * activity.
 */
final class WeiboInviteHandler extends Handler {
	private WeiboInviteActivity activity;

	WeiboInviteHandler(WeiboInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1009:
			Toast.makeText(this.activity, "获取关注列表失败", Toast.LENGTH_SHORT).show();
			break;
		case 1001:
			Toast.makeText(this.activity, "服务器忙！", Toast.LENGTH_SHORT).show();
			break;
		case 1002:
			Toast.makeText(this.activity, this.activity.message,Toast.LENGTH_LONG).show();
			this.activity.finish();
			break;
		case 1004:
			Toast.makeText(this.activity, this.activity.message, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
