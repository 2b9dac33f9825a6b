/*
 * Receives the decoded photo as message 10123, stores it in activity.photo and calls showPhoto;
 * messages with any other what are ignored.
 */
package com.obvotix.app.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageResultHandler extends Handler {

    private NewShareActivity2 activity;

    ImageResultHandler(NewShareActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10123) {
            activity.photo = (Bitmap) msg.obj;
            activity.showPhoto();
        }
    }
}
