/*
 * Runs on the UI thread after an ImageLoadTask2 download. It decodes the task's bytes into a
 * bitmap and gives it to the task's view, or logs a failure when no bytes arrived.
 */
package com.obvotix.app.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvotix.app.helper.Logger;

/**
 * 设置图像，在ImageLoadTask2的任务中提交到UI线程执行
 *
 * @see com.obvotix.app.views.MeilishuoImageView2
 */
final class ImageSetRunnable implements Runnable {

	private ImageLoadTask2 task;

	ImageSetRunnable(ImageLoadTask2 task) {
		this.task = task;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		if (task.imageBytes != null && task.imageBytes.length != 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(task.imageBytes, 0,
					task.imageBytes.length);
			
			task.view.setImageBitmap(bitmap);
			Logger.log(" MeilishuoImageView onPostExecute "
					+ "   succeed  get image from url :" + task.url);
			// Because the bytes are cleared after use, a second run of this runnable logs a
			// failure instead of decoding again.
			task.imageBytes = null;
		} else {
			Logger.log(" MeilishuoImageView onPostExecute "
					+ "failed to get image from url :" + task.url);
		}
	}

}
