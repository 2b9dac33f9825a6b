/*
 * Fetches the bytes at a URL into GallaryView's shared imageBytes map, asks the gallery to load
 * that URL, and then always sends message 100001 to its refreshHandler, even when nothing was
 * fetched or memory ran out.
 */
package com.obvotix.app.views;

import com.obvotix.app.net.UrlBytesLoader;

final class ImageLoadTask implements Runnable {
	private GallaryView gallery;
	private String url;

	public ImageLoadTask(GallaryView gallery, String url) {
		this.gallery = gallery;
		this.url = url;
	}

	@Override
	public final void run() {
		Thread thread = Thread.currentThread();
		boolean interrupted = thread.interrupted();
		if (!interrupted) {
			byte[] b = null;
			try {
				b = UrlBytesLoader.load(url);
				if (b != null && b.length > 0) {
					GallaryView.imageBytes.put(url, b);
					gallery.loadImage(url, false);
				}
			} catch (OutOfMemoryError ee) {
				ee.printStackTrace();
			}
			// 反馈
			gallery.refreshHandler.sendEmptyMessage(100001);
		}
	}
}
