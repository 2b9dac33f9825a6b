/*
 * Starts ad downloads on request: each start intent gives a name, URL and report string, and when
 * the network is up and the URL is not in the shared static list, a DownloadThread gets them. The
 * list is kept through addDownloadingUrl and removeDownloadingUrl. Once it empties, a
 * StopServiceTask is scheduled to stop the service.
 */
package com.download.common;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.es.view.exchange.ExchangeActionIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class DownloadingService extends Service {

	String logTag = "Download";
	static ArrayList	downloadingUrls	= new ArrayList();	//正在下载的广告URL列表
	NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log(logTag, "onCreate'd");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log(logTag, "onDestroy'd");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent carries no extras, so there is nothing to download.
		if (intent == null)
			return;
		String adName = intent.getStringExtra("adName");
		String adUrl = intent.getStringExtra("adUrl");
		String reportLog = intent.getStringExtra("reportLog");
		Logger.log(logTag, String.format(
				"Service onStart'd: adName = %1$15s\t|\tadUrl = %2$15s\t|\treportLog = %3$15s", adName, adUrl, reportLog));
		//网络
		if(!(DeviceUtil.isNetworkAvailable(getApplicationContext()))){
			Toast.makeText(getApplicationContext(),
					ExchangeActionIds.getNetworkBreakAlertId(getApplicationContext()),
					3).show();
			
			return;
		}
		
		synchronized (downloadingUrls) {
			// A URL already in the list only gets a toast, so the same ad is not fetched twice at
			// once.
			if (downloadingUrls.contains(adUrl)) {
				Toast.makeText(getApplicationContext(), adName + "正在下载中，请稍等 ...", 3).show();
				return;
			}
			new DownloadThread(this, getApplicationContext(), adName, adUrl, reportLog).start();
		}
	}

	final synchronized void removeDownloadingUrl(String url) {
		if (downloadingUrls.contains(url))
			downloadingUrls.remove(url);
		// The stop is delayed and rechecked by the task, so a download begun in the gap keeps the
		// service alive. For example, removing the last URL at 0 s stops the service at 20 s only
		// if the list is still empty then.
		if (downloadingUrls.size() <= 0){
			(new Timer()).schedule(new StopServiceTask(this), 20 * 1000);
		}
	}

	// true if this app's process is running in the foreground
	static boolean isAppInForeground(Context context) {
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (processes == null)
			return false;
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Only a foreground process named exactly as the package counts.
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& info.processName.equals(packageName))
				return true;
		}
		return false;
	}

	final synchronized void addDownloadingUrl(String url) {
		if (!downloadingUrls.contains(url))
			downloadingUrls.add(url);
	}
}
