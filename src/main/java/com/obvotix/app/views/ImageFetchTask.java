/*
 * Downloads one image for a ViewItem on a worker thread, decodes it scaled to the loader's column
 * width, stores the raw bytes in DiskCache and the bitmap in the loader, and fades it into the
 * holder's frame when that frame is set and selected. The holder's owner field points at the task
 * working on it. Empty, undecodable or non-200 results hand the holder back to loader.loadImage,
 * while an exception ends the fetch with no retry.
 */
package com.obvotix.app.views;

import android.graphics.Bitmap;

import java.net.HttpURLConnection;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.obvotix.app.helper.DiskCache;
import com.obvotix.app.helper.Md5Util;
import com.obvotix.app.http.HttpExecutor;
import com.obvotix.app.http.HttpRequester;

final class ImageFetchTask implements Runnable {
	private WaterfallLayout loader;
	DefaultHttpClient httpClient;
	HttpGet request;
	boolean cancelled;
	private ViewItem holder;

	public ImageFetchTask(WaterfallLayout imageLoader, ViewItem holder) {
		this.loader = imageLoader;
		this.cancelled = false;
		this.holder = holder;
		this.holder.owner = this;
	}

	/**
	 * Can be called from another thread while run is blocked in the network call; aborting the
	 * request and shutting down the connection manager makes that call throw, so run leaves
	 * through its catch block.
	 */
	static void cancel(ImageFetchTask task) {
		task.cancelled = true;
		if (task.request != null) {
			task.request.abort();
		}
		if (task.httpClient != null) {
			task.httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	public final void run() {
		// Thread.interrupted also clears the thread's interrupt flag.
		if (!cancelled && !Thread.interrupted()) {
			String imgUrl = holder.title;
			// The disk cache key is the MD5 hex of the full URL; the download keeps its query and
			// drops its fragment.
			String cacheKey = new String(Md5Util.md5Hex(imgUrl.getBytes()));
			byte[] imgBytes = null;
			try {
				httpClient = HttpRequester.newClient();
				HttpExecutor requester = new HttpRequester(httpClient);
				
				URI baseURI = new URI(imgUrl);
				URI downLoadURI = URIUtils.createURI(baseURI.getScheme(),
						baseURI.getHost(), baseURI.getPort(), baseURI.getPath(),
						baseURI.getRawQuery(), null);
				request = new HttpGet(downLoadURI);
				HttpResponse response = requester.execute(request);
				if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
					request.abort();
				} else {
					imgBytes = EntityUtils.toByteArray(response.getEntity());
				}
			} catch (Exception e) {
				// The holder is released only if no newer task has taken it over; the same check
				// is repeated on each exit below.
				if (holder.owner == this) {
					holder.owner = null;
				}
				return;
			} finally {
				if (request != null) {
					request.abort();
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}

			// Checked again because a cancel or interrupt can arrive while the download is under
			// way.
			if (!cancelled && !Thread.interrupted()) {
				if (imgBytes != null && imgBytes.length != 0) {
					Bitmap avatarBitmap = WaterfallLayout.decodeScaled(imgBytes,
							loader.columnWidth);
					if (avatarBitmap == null) {
						if (holder.owner == this) {
							holder.owner = null;
						}
						loader.loadImage(holder);
						return;
					}
					// The undecoded bytes go to disk under the MD5 key of the URL, while the
					// scaled bitmap is kept in memory under holder.id.
					DiskCache.save(cacheKey, imgBytes);
					loader.putBitmap(holder.id, avatarBitmap);

					if (holder.frame != null && holder.selected) {
						final FrameImageView fc = holder.frame;
						final Bitmap bitmap = avatarBitmap;
						final WaterfallLayout ilt = loader;
						fc.post(new BitmapFadeInRunnable(ilt, fc, bitmap));
					}
					if (holder.owner == this) {
						holder.owner = null;
					}
				} else {
					if (holder.owner == this) {
						holder.owner = null;
					}
					loader.loadImage(holder);
				}
			}
		}
	}
}
