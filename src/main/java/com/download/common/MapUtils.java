/*
 * Handles two jobs. request posts a form to an ad server URL and returns the body text. The icon
 * methods keep a two-level cache of icon bitmaps keyed by URL: a HashMap in memory, and files
 * named by CacheKeys.fileKey in the app's cache directory. ImageLoader writes the file and calls
 * putIcon, while getCachedDrawable reads memory first, then disk, and moves a disk hit into
 * memory. Loader threads and the main thread share the map, so it is locked on itself; nothing
 * ever removes entries.
 */
package com.download.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 请求广告服务器，以及应用图标的缓存（内存和 cache 目录）。
 */
public final class MapUtils {
	/**
	 * Keyed by the full icon URL, not the hashed file name.
	 */
	private static final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();

	/**
	 * POSTs the params as a UTF-8 form to the URL and returns the body, or null when the request
	 * fails or the status is not 200. Null values are left out.
	 */
	public static String request(Map params, String url) {
		// A new client is made per call; the finally block shuts its connection manager down on
		// every path, including the early returns.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 20 * 1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 20 * 1000);
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (params != null) {
				for (Iterator i = params.entrySet().iterator(); i.hasNext();) {
					Map.Entry entry = (Map.Entry) i.next();
					// Example: {sid=null, source=0} sends only source=0.
					if (entry.getKey() != null && entry.getValue() != null) {
						pairs.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));
					}
				}
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response = client.execute(post);
			// The body is read even for a non-200 reply, and then discarded.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Logger.warn(Config.logTag, "request " + url + " got " + response.getStatusLine());
				return null;
			}
			return body;
		} catch (Exception e) {
			Logger.warn(Config.logTag, "request " + url + " failed: " + e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * The icon of the URL from memory, else from the cache directory; null when it was never
	 * loaded.
	 */
	public static Drawable getCachedDrawable(Context context, String url) {
		if (CacheKeys.isEmpty(url)) {
			return null;
		}
		Bitmap bitmap;
		// Only the map access is locked. Decoding happens outside the lock, so two threads may
		// decode the same file, and the later put wins.
		synchronized (icons) {
			bitmap = icons.get(url);
		}
		if (bitmap == null) {
			File file = iconFile(context, url);
			if (!file.exists()) {
				return null;
			}
			// A file that exists but does not decode gives null and stays on disk.
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap == null) {
				return null;
			}
			putIcon(url, bitmap);
		}
		// Each call returns a new BitmapDrawable around the one cached Bitmap.
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** The cache file of an icon URL. */
	static File iconFile(Context context, String url) {
		File dir = new File(context.getCacheDir(), "exchange_icons");
		// mkdirs runs on every call so that the directory exists before ImageLoader opens a stream
		// into it. Its false result when the directory already exists does not matter.
		dir.mkdirs();
		return new File(dir, CacheKeys.fileKey(url));
	}

	static void putIcon(String url, Bitmap bitmap) {
		synchronized (icons) {
			icons.put(url, bitmap);
		}
	}
}
