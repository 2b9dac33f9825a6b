/*
 * Opens the download page in whichever app handles a view intent when the dialog's install button
 * is pressed. The URL constant is package-visible, and UpdateInstallClickListener reads it too.
 */
package com.obvotix.wxapi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The install button on the "WeChat not installed" dialog opens WeChat's download page.
 */
final class InstallClickListener implements DialogInterface.OnClickListener {
	/** WeChat's download page, also used for updating an old WeChat */
	static final String WECHAT_DOWNLOAD_URL = "http://weixin.qq.com/";

	private Context context;

	InstallClickListener(Context context) {
		this.context = context;
	}

	/**
	 * The dialog and the button index are ignored, so any button this listener is set on opens the
	 * same page.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WECHAT_DOWNLOAD_URL)));
	}
}
