/*
 * Closes the share activity's sync dialog when a dialog button is pressed. The dialog passed to
 * onClick and the button index are ignored.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;

///取消第三方微博关联监听事件
final class DismissClickListener2 implements DialogInterface.OnClickListener {

	private ShareToSinaWeiboActivity activity;

	DismissClickListener2(ShareToSinaWeiboActivity shareToSinaWeiboActivity) {
		this.activity = shareToSinaWeiboActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.syncDialog.dismiss();
	}
}
