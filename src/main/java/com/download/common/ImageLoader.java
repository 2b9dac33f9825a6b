/*
 * Runs as a background thread that fetches one icon. It first asks MapUtils for a copy in memory
 * or on disk. Otherwise it downloads the bytes, checks that they decode, writes them to the cache
 * file and puts the bitmap in memory. It then posts the drawable to the main thread. In list mode
 * the constructor tags the view with the URL, and the image is set only while the tag still
 * matches, so a recycled row keeps the icon of the URL it now shows. Callers start() the thread;
 * failures are logged and leave the view unchanged.
 */
package com.download.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个应用图标，存入缓存（MapUtils.getCachedDrawable 读），再在主线程设到 ImageView 上。
 */
public class ImageLoader extends Thread {
	private Context context;
	private ImageView imageView;
	private String url;
	/** For list rows: the view is tagged with the URL and only set while it still shows it. */
	private boolean checkTag;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context, ImageView imageView, String url) {
		// Boolean.FALSE turns off the tag check, so the image is always set.
		this(context, imageView, url, Boolean.FALSE);
	}

	public ImageLoader(Context context, ImageView imageView, String url, Boolean checkTag) {
		this.context = context;
		this.imageView = imageView;
		this.url = url;
		// A null Boolean counts as no check.
		this.checkTag = checkTag != null && checkTag.booleanValue();
		if (this.checkTag && imageView != null) {
			// The tag is set here, before the thread runs, so a later loader built for the same
			// view overwrites it and this loader's result is then dropped.
			imageView.setTag(url);
		}
	}

	@Override
	public void run() {
		if (CacheKeys.isEmpty(url) || imageView == null) {
			return;
		}
		Drawable drawable = MapUtils.getCachedDrawable(context, url);
		if (drawable == null) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(20 * 1000);
				conn.setReadTimeout(20 * 1000);
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				in.close();
				byte[] data = out.toByteArray();
				// Decoding before writing keeps a non-image reply out of the disk cache.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					Logger.warn(Config.logTag, "not an image: " + url);
					return;
				}
				// The raw downloaded bytes are stored, not a re-encoded bitmap, under the URL's
				// MD5 file name.
				FileOutputStream file = new FileOutputStream(MapUtils.iconFile(context, url));
				file.write(data);
				file.close();
				MapUtils.putIcon(url, bitmap);
				// Reading back through getCachedDrawable wraps the bitmap just put in memory with
				// the context's resources, so density scaling applies.
				drawable = MapUtils.getCachedDrawable(context, url);
			} catch (Exception e) {
				Logger.warn(Config.logTag, "icon " + url + " failed: " + e);
				return;
			}
		}
		// Views may be touched only on the main thread, so the result goes through the main-looper
		// Handler.
		handler.post(new SetImage(drawable));
	}

	private final class SetImage implements Runnable {
		private final Drawable drawable;

		SetImage(Drawable drawable) {
			this.drawable = drawable;
		}

		@Override
		public void run() {
			// This runs on the main thread, so the check compares against the view's latest tag.
			if (!checkTag || url.equals(imageView.getTag())) {
				imageView.setImageDrawable(drawable);
			}
		}
	}
}
