/*
 * Posts a share request to connect/share and turns the HTTP status into a handler message. Status
 * 400 sends 1, 200 sends 2, and any other code sends 3.
 */
package com.obvotix.app.activity;

import com.obvotix.app.helper.HttpUtil;

import java.util.List;

import org.apache.http.NameValuePair;

///////////////////////////////////////////////////////////
// 分享到第三方微博，并按返回的状态码通知界面
///////////////////////////////////////////////////////////
final class ShareCheckRunnable implements Runnable {
	private final List<NameValuePair> params;
	private ShareToSinaWeiboActivity activity;

	ShareCheckRunnable(ShareToSinaWeiboActivity shareToSinaWeiboActivity, List<NameValuePair> list) {
		this.activity = shareToSinaWeiboActivity;
		this.params = list;
	}

	public final void run() {
		// Runs off the UI thread. uiHandler is passed to the request and also receives the result
		// message.
		int statusCode = HttpUtil.requestStatusCode(params, "connect/share",
				true, activity.uiHandler);
		if (statusCode == 400) {
			activity.uiHandler.sendEmptyMessage(1);
		} else if (statusCode == 200) {
			activity.uiHandler.sendEmptyMessage(2);
		} else {
			activity.uiHandler.sendEmptyMessage(3);
		}
	}
}
