/*
 * Opens WebActivity on the connect/auth page with type=weibo and the bind extra set to true. The
 * result is awaited with request code 100.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.obvotix.app.helper.ApiUtils;

///////////////////////////////////////////////////////////
//打开微博授权页面的监听
///////////////////////////////////////////////////////////
final class WeiboAuthClickListener implements DialogInterface.OnClickListener {
	
	private ShareToSinaWeiboActivity activity;

	WeiboAuthClickListener(ShareToSinaWeiboActivity shareToSinaWeiboActivity) {
		this.activity = shareToSinaWeiboActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("bind", true);
		intent.putExtra("uri", ApiUtils.buildUrl("connect/auth")	+ "?type=weibo");
		// Request code 100 lets the activity's onActivityResult tell this authorization result
		// apart.
		activity.startActivityForResult(intent, 100);
	}
}
