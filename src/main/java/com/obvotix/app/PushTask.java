/*
 * Timer job that, outside the hours 0 to 7, fetches a push message and posts it as a notification.
 * It stores the message in MeilishuoApplication.pendingMessage for openPendingMessage to route.
 * Tapping the notification opens MainActivity with the push boot flag set.
 */
package com.obvotix.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvotix.R;
import com.obvotix.app.activity.MainActivity;
import com.obvotix.app.model.ContentItem;

import java.util.Date;
import java.util.TimerTask;

final class PushTask extends TimerTask {

	private PushService pushService;

	PushTask(PushService aService) {
		this.pushService = aService;
	}

	@Override
	public final void run() {
		Date now = new Date();
		int hour = now.getHours();
		// Date.getHours returns 0 to 23, so the upper bound always holds and only hours 0 through
		// 7 are skipped.
		if (hour > 7 && hour < 24) {
			NotificationManager nm = (NotificationManager) this.pushService.serviceContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			ContentItem pushMessage = PushService.loadPushMessage();
			// A message with no text is dropped before pendingMessage is touched, so any earlier
			// pending message stays in place.
			if (pushMessage == null || TextUtils.isEmpty(pushMessage.label)) {
				return;
			}
			com.obvotix.app.MeilishuoApplication.pendingMessage = pushMessage;
			Intent openIntent = new Intent(this.pushService.serviceContext,
					MainActivity.class);
			openIntent.putExtra(com.obvotix.app.AppConstants.bootTypeKey,
					com.obvotix.app.AppConstants.pushBootValue);
			PendingIntent pushIntent = PendingIntent.getActivity(
					this.pushService.serviceContext, 0, openIntent, 0);
			// Set the info for the views that show in
			// the notification panel.
			Notification pushNotification = new Notification.Builder(this.pushService.serviceContext)
					.setSmallIcon(R.drawable.icon).setTicker(pushMessage.label)
					.setWhen(System.currentTimeMillis()).setContentTitle("示例应用")
					.setContentText(pushMessage.label).setContentIntent(pushIntent).getNotification();
			// Assigning defaults replaces whatever the builder set, leaving sound only. The
			// auto-cancel flag removes the notification once it is tapped.
			pushNotification.defaults = Notification.DEFAULT_SOUND;
			pushNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Cancelling the fixed ID before notifying replaces an earlier push notification
			// instead of stacking a second one.
			nm.cancel(this.pushService.notifyId);
			nm.notify(this.pushService.notifyId, pushNotification);

		}
	}

}
