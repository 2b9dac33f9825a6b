/*
 * Decodes a picked image URI into a bitmap and hands it to the activity's imageHandler as message
 * 10123, the what that ImageResultHandler acts on. Before decoding, loadBitmap makes sure a cache
 * directory exists, on external storage when it is mounted and in the app cache otherwise.
 */
package com.obvotix.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

final class ImageFetchRunnable implements Runnable {

    private NewShareActivity2 activity;
    private final Uri uri;
    

    ImageFetchRunnable(NewShareActivity2 activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    private Bitmap loadBitmap() {
        File cacheDir;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(),
                    ".mlsCache");
        } else {
            cacheDir = activity.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Only gallery3d content URIs are opened; for any other URI, or if opening throws, is
        // stays null when passed to decodeStream.
        InputStream is = null;
        // 从其他程序返回的
        if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
            try {
                is = activity.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return BitmapFactory.decodeStream(is);
    }

    @Override
    public void run() {
        Bitmap photo = loadBitmap();
        // The bitmap travels as the message's obj, so the receiving handler gets it on its own
        // thread.
        activity.imageHandler.sendMessage(activity.imageHandler.obtainMessage(
                10123, photo));
    }
}
