package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;

final class PhotoViewHandler extends Handler {
    private TogetherPhotoActivity photoActivity;

    PhotoViewHandler(TogetherPhotoActivity activity) {
        super();
        photoActivity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 10005:
                // 0 is VISIBLE and 8 is GONE, so exactly one footer view shows.
                photoActivity.noMoreView.setVisibility(0);
                photoActivity.hasMoreView.setVisibility(8);
                break;

            case 10004:
                photoActivity.hasMoreView.setVisibility(0);
                photoActivity.noMoreView.setVisibility(8);
                break;
        }
    }
}
