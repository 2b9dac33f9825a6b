/*
 * On confirm, starts a SyncStateTask for the host's sync activity with the single argument
 * "weibo". The dialog and button index are not used.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;

//确认绑定微博监听事件，开始第三方同步任务

final class WeiboBindClickListener implements DialogInterface.OnClickListener {
	
	private BindSinaClickListener host;

	WeiboBindClickListener(BindSinaClickListener bindSinaClickListener) {
		this.host = bindSinaClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new SyncStateTask(host.syncActivity).execute(new String[] { "weibo" });
	}

}
