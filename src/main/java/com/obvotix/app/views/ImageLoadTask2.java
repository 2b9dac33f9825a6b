/*
 * Downloads image bytes on whatever thread runs this task, then posts an ImageSetRunnable to the
 * view, so that decoding and display happen on the UI thread. The bytes are handed over through
 * the imageBytes field.
 */
package com.obvotix.app.views;

import com.obvotix.app.helper.Logger;
import com.obvotix.app.net.UrlBytesLoader;

/**
 * 图像加载任务,主要负责在后台线程中加载URL，在UI线程设置加载好的图像到MeilishuoImageView2实例中
 */
final class ImageLoadTask2 implements Runnable {

	final MeilishuoImageView2 view;
	byte[] imageBytes;
	String url;


	/**
	 * 构造一个新的ImageLoadTask2实例
	 * @param view 所关联的MeilishuoImageView2实例
	 * @param url 要加载的URL
	 */
	public ImageLoadTask2(final MeilishuoImageView2 view, final String url) {
		this.view = view;
		this.imageBytes = null;
		this.url = url;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		// Null URLs and URLs of six characters or fewer are dropped without touching the view.
		if (this.url == null || this.url.length() <= 6) {
			return;
		}
		try {
			if (this.view.context != null) {
				this.imageBytes = UrlBytesLoader.load(url.trim());
				// The runnable is posted even when the loader returns null; ImageSetRunnable then
				// only logs the failure.
				this.view.post(new ImageSetRunnable(this));//提交UI线程更新
			} else {
				Logger.log(" MeilishuoImageView onPostExecute failed to get image context is null ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
