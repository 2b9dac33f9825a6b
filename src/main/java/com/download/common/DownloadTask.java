/*
 * Starts DownloadingService for one download by putting a display name, the URL and a prepared
 * report JSON into the intent extras. The work happens in the constructor, so creating the object
 * is the whole call. Promoter downloads carry a report, while links from web pages carry an empty
 * string.
 */
package com.download.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.es.model.AppInfo;
import com.es.promo.ReportBuilder;
import com.es.promo.RequestConfig;

/**
 * 交给 DownloadingService 下载一个应用；构造即开始。
 */
public final class DownloadTask {

	/**
	 * Downloads the promoter's url; once the APK is saved, the "downloaded" report (event 4) is
	 * sent with the date and time added.
	 */
	public DownloadTask(Context context, AppInfo info, int index, int position, RequestConfig config) {
		// The builder collects the params, build() wraps them in a ReportSender, and only its JSON
		// text is kept; the sender is not started here.
		String reportLog = new ReportBuilder(context).setEvent(4).setSource(0).setAction(3)
				.setIndex(index).setPosition(position).setPromoters(new AppInfo[] { info })
				.setSlotId(config.slotId).setSid(config.sid).build().toJson().toString();
		// The title falls back to appName when name is empty.
		start(context, CacheKeys.isEmpty(info.name) ? info.appName : info.name, info.url, reportLog);
	}

	/** Downloads a URL met in a web page; nothing is reported. */
	public DownloadTask(Context context, String url) {
		// For a path ending in /files/game.apk the name is game.apk; when there is no path
		// segment, the whole URL is used as the name.
		String name = Uri.parse(url).getLastPathSegment();
		start(context, CacheKeys.isEmpty(name) ? url : name, url, "");
	}

	private static void start(Context context, String adName, String adUrl, String reportLog) {
		Intent intent = new Intent(context, DownloadingService.class);
		intent.putExtra("adName", adName);
		intent.putExtra("adUrl", adUrl);
		intent.putExtra("reportLog", reportLog);
		context.startService(intent);
	}
}
