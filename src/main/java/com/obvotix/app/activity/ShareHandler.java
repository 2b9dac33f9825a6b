/*
 * Passes each message's what code to the share activity's onMessage on the handler's thread. The
 * rest of the message is ignored.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;

///分享页面的消息处理
///////////////////////////////////////////////////////////
final class ShareHandler extends Handler {
	private ShareToSinaWeiboActivity activity;

	ShareHandler(ShareToSinaWeiboActivity shareToSinaWeiboActivity) {
		this.activity = shareToSinaWeiboActivity;
	}

	public final void handleMessage(Message msg) {
		activity.onMessage(msg.what);
	}
}
