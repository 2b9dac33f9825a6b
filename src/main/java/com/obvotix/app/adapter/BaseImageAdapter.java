/*
 * Base list adapter for images fetched by URL. loadImage shows a view's image from an in-memory
 * map of URL to encoded bytes when those bytes decode, and otherwise queues an ImageLoadRunnable
 * on a three-thread pool. release clears the map and shuts the pool down, and the next loadImage
 * builds a fresh pool, so release can run on pause without breaking later loads.
 */
package com.obvotix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络读取图片的数组配置
 *
 */
public class BaseImageAdapter extends ArrayAdapter {
	protected Activity activity;
	protected LayoutInflater inflater;
	private ExecutorService executor;
	private ImageLoadRunnable loadTask;
	/*ImageMessageHandler 加载完成后通知对象*/
	ImageMessageHandler cacheHelper;

	/**
	 * Maps a URL string to raw image bytes; an entry whose bytes fail to decode is removed before
	 * the image is fetched again.
	 */
	protected HashMap imageCache = new HashMap();

	protected boolean cancelled = false;

	/**
	 * 构造器，从 context 取得 LayoutInflater; 另外初始化了一个固定大小的线程池， 最多以三个的线程数去请求资源
	 */
	public BaseImageAdapter(Context context, int textViewResourceId, List data) {
		super(context, textViewResourceId, data);
		activity = (Activity) context;
		cacheHelper = new ImageMessageHandler(this);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 最多以三个的线程数去请求资源
		executor = Executors.newFixedThreadPool(3);
	}

	/**
	 * 载入图片：缓存中的数据能解码则直接显示，否则交给线程池加载
	 */
	public final void loadImage(String urlString, ImageView imageVew) {
		// A null or empty URL does nothing here, so the view keeps its previous image and tag.
		if (!TextUtils.isEmpty(urlString)) {
			imageVew.setTag(urlString);

			byte[] bytes = null;
			Bitmap map = null;
			bytes = (byte[]) imageCache.get(urlString);
			if (bytes != null) {
				map = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			if (map == null) {
				imageCache.remove(urlString);
				loadTask = new ImageLoadRunnable(this, urlString, imageVew);
				// Once release has shut the pool down, execute would be rejected, so a new pool is
				// created first.
				if (executor.isShutdown()) {
					executor = Executors.newFixedThreadPool(3);
				}
				executor.execute(loadTask);
			} else {
				imageVew.setImageBitmap(map);
			}
		}

	}


	// 清除缓存
	public final void clearCache() {
		imageCache.clear();
	}

	// 释放图片缓存并关闭线程池（页面暂停或销毁时）；返回的页面再次加载图片时重新创建线程池
	public final void release() {
		clearCache();
		executor.shutdown();
	}
}
