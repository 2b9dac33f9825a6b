/*
 * A main-thread Handler through which a DownloadThread reports a finished download; the message's
 * obj is the saved APK path. It removes the progress notification under the thread's
 * notificationId and builds an install intent for the file. When the app is in the foreground it
 * starts that intent at once; otherwise it posts a completion notification under the same id, and
 * tapping it opens the installer. It reads the thread's service, context, notificationId and
 * appName, so these must be set before the message is sent.
 */
package com.download.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.es.view.exchange.ExchangeViewIds;

import java.io.File;

/**
 * 下载完成（msg.obj 为 APK 路径）后去掉进度通知，然后打开安装界面：应用在前台时直接打开，
 * 否则发一条“下载完成，点击安装”的通知。
 */
final class ProgressHandler extends Handler {
	private DownloadThread thread;

	ProgressHandler(DownloadThread thread) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
		// the message.
		super(Looper.getMainLooper());
		this.thread = thread;
	}

	@Override
	public void handleMessage(Message msg) {
		String path = (String) msg.obj;
		thread.service.notificationManager.cancel(thread.notificationId);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the context may be a service rather than an activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (DownloadingService.isAppInForeground(thread.context)) {
			thread.context.startActivity(install);
		} else {
			Notification done = new Notification(android.R.drawable.stat_sys_download_done, "下载完成", System.currentTimeMillis());
			// init must come before the lookups below, since ResourceHelper resolves names against
			// the context that init stores.
			ResourceHelper.init(thread.context);
			RemoteViews rv = new RemoteViews(thread.context.getPackageName(), ResourceHelper.getLayoutId("exchange_download_notification"));
			// Shows the bar full: max 100, progress 100, not indeterminate.
			rv.setProgressBar(ExchangeViewIds.getProgressBarId(thread.context), 100, 100, false);
			rv.setTextViewText(ExchangeViewIds.getProgressTextId(thread.context), "100%");
			rv.setTextViewText(ExchangeViewIds.getTitleId(thread.context), thread.appName);
			rv.setTextViewText(ResourceHelper.getId("exchange_description"), "下载完成，点击安装");
			rv.setImageViewResource(ResourceHelper.getId("exchange_appIcon"), android.R.drawable.stat_sys_download_done);
			done.contentView = rv;
			done.contentIntent = PendingIntent.getActivity(thread.context, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);
			// AUTO_CANCEL removes the notification once it is tapped.
			done.flags |= Notification.FLAG_AUTO_CANCEL;
			thread.service.notificationManager.notify(thread.notificationId, done);
		}
	}
}
