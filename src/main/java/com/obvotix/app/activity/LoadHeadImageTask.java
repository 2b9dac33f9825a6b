/*
 * Downloads an avatar image and shows it in the given ImageView, keeping the decoded bitmap in
 * activity.pendingAvatar. doInBackground recycles any earlier pendingAvatar, loads the URL's bytes
 * and decodes them. It then publishes progress, so onProgressUpdate runs on the UI thread and
 * either shows the bitmap or clears the view and releases the bitmap.
 */
package com.obvotix.app.activity;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.obvotix.app.net.UrlBytesLoader;

final class LoadHeadImageTask extends
	AsyncTask<String, String, Boolean> {

    private SettingProfileActivity activity;
    private ImageView imageView = null;
    
    public LoadHeadImageTask(SettingProfileActivity activity, ImageView newsImageView) {
	this.activity = activity;
	this.imageView = newsImageView;
    }
    
    @Override
    protected Boolean doInBackground(String... params) {
	if (activity.pendingAvatar != null) {
	    if (!activity.pendingAvatar.isRecycled()) {
		activity.pendingAvatar.recycle();
	    }
	    activity.pendingAvatar = null;
	}
	
	String picURL = params[0];
	Log.w("doInBackground", "url: "+ picURL);
	byte[] data = UrlBytesLoader.load(picURL);
	if (data != null) {
	    // decodeByteArray returns null for bytes it cannot decode, and the progress step treats
	    // that like a failed download.
	    activity.pendingAvatar = BitmapFactory.decodeByteArray(data, 0, data.length);
	}
	publishProgress("1.0");
	return true;
    }

    
    @Override
    public void onPreExecute() {
	// Clearing the view first means it no longer draws an old bitmap that doInBackground may
	// recycle.
	imageView.setImageBitmap(null);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if (activity.pendingAvatar != null && !activity.pendingAvatar.isRecycled()) {
	    Log.w("onProgressUpdate", "set Haed Image");
	    this.imageView.setImageBitmap(activity.pendingAvatar);
        } else {
	    // error in loading
	    Log.w("onProgressUpdate", "clar Image");
	    this.imageView.setImageBitmap(null);
	    
	    // clear
	    if (activity.pendingAvatar != null) {
		if (!activity.pendingAvatar.isRecycled()) {
		    activity.pendingAvatar.recycle();
		}
		activity.pendingAvatar = null;
	    }
        }
    }
}
