/*
 * Fetches image bytes for an image view on a background thread, then decodes them and sets the
 * bitmap on the UI thread. fetchImage keeps the URL and raw bytes in fields, and onPostExecute
 * reads those fields instead of the task result, which is always null.
 */
package com.obvotix.app.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.obvotix.app.net.UrlBytesLoader;
import com.obvotix.app.helper.Logger;

final class MeilishuoImageLoadTask extends AsyncTask {
	private MeilishuoImageView imageView;
	private String url = null;
	private byte[] imageBytes;
	
	MeilishuoImageLoadTask(MeilishuoImageView meilishuoimageview)
    {
        imageView = meilishuoimageview;
    }

	 
	private String fetchImage(String... urls) {
		url =urls[0];
		
		// Only URLs longer than 6 characters are fetched, after trimming; shorter or null URLs
		// leave imageBytes null, which onPostExecute logs as a failure.
		if(url != null && url.length()>6) {

			try {
				if(imageView.context != null){
					imageBytes = UrlBytesLoader.load(url.trim());
				} else {
					 
					Logger.log( " MeilishuoImageView onPostExecute failed to get image context is null ");
				}
			} catch (Exception e) {
				 
				// A loading exception is only printed; the bytes stay null and the failure is
				// logged again in onPostExecute.
				e.printStackTrace();
			}
		}
		
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchImage((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		String string = (String) result;
		if(null == imageBytes || imageBytes.length == 0){
			Logger.log( " MeilishuoImageView onPostExecute failed to get image from url :" + url);
			 
		} else {
			// decodeByteArray returns null for bytes it cannot decode, and the image view then
			// gets a null bitmap.
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			imageView.setImageBitmap(bitmap);
			
			Logger.log( " MeilishuoImageView onPostExecute    succeed  get image from url :" + url);
			super.onPostExecute(string);
		}
		
		
	}
}
