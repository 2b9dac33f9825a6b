/*
 * Opens the same download page as InstallClickListener when the dialog button it is set on is
 * pressed, reading that class's URL constant and ignoring the dialog and the button index.
 */
package com.obvotix.wxapi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The install button on the "WeChat too old" dialog opens WeChat's download page for the latest
 * version.
 */
final class UpdateInstallClickListener implements DialogInterface.OnClickListener {
	private Context context;

	UpdateInstallClickListener(Context context) {
		this.context = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(InstallClickListener.WECHAT_DOWNLOAD_URL)));
	}
}
