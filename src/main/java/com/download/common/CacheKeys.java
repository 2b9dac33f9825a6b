/*
 * Static helpers shared by the download and exchange code: turn a URL into a stable cache file
 * name, format the current time and file sizes, look up resources by name, and start an activity
 * from a URI string. launch logs a bad URI or a missing activity instead of throwing. The class
 * keeps no state, so its methods can be called in any order.
 */
package com.download.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 缓存与文件的键名、日期、大小文字和按名字查资源。
 */
public final class CacheKeys {
	/** MD5 of the URL in hex, so one URL always gives the same file name. */
	public static String fileKey(String url) {
		// MD5 always gives 16 bytes, so the name is 32 lowercase hex characters; b & 0xff turns
		// each byte into an int in 0..255, so a byte of -1 prints as ff.
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the name falls back to the decimal hash code, which
			// may carry a minus sign.
			return String.valueOf(url.hashCode());
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public static String currentDateTime() {
		// A new formatter is made on each call, using the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String formatSize(Context context, long size) {
		return Formatter.formatFileSize(context, size);
	}

	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The list is fetched when the wall opens, so its update time is now. */
	public static String getUpdateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	/** Starts the activity named by a URI: a plain URI is viewed, an intent: URI is started as written. */
	public static void launch(Context context, String uri) {
		try {
			// With flags 0 a plain string becomes a VIEW intent for that URI, and an intent:
			// string becomes the intent it describes. Only the two caught errors are logged; any
			// other exception still reaches the caller.
			context.startActivity(Intent.parseUri(uri, 0));
		} catch (URISyntaxException e) {
			Logger.error(Config.logTag, "bad launch uri " + uri, e);
		} catch (ActivityNotFoundException e) {
			Logger.error(Config.logTag, "no activity for launch uri " + uri, e);
		}
	}

	/** A new key for the failed-report cache. */
	public static String newKey() {
		// A random UUID, so each call gives a fresh key.
		return UUID.randomUUID().toString();
	}
}
