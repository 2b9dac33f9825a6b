/*
 * Switches the photo list's footer: message 10005 shows noMoreView and 10004 shows hasMoreView,
 * each hiding the other; other messages are ignored.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PhotoViewHandler extends Handler {
    private TogetherPhotoActivity photoActivity;

    PhotoViewHandler(TogetherPhotoActivity activity) {
        super();
        photoActivity = activity;
    }

    /**
     * The no-argument Handler constructor binds to the creating thread's looper, so these view
     * changes run on that thread.
     */
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 10005:
                // Exactly one footer view shows.
                photoActivity.noMoreView.setVisibility(View.VISIBLE);
                photoActivity.hasMoreView.setVisibility(View.GONE);
                break;

            case 10004:
                photoActivity.hasMoreView.setVisibility(View.VISIBLE);
                photoActivity.noMoreView.setVisibility(View.GONE);
                break;
        }
    }
}
