package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvotix.R;

/**
 * Hides the progress bar on every message, then handles it by code.
 */
final class TwitterListHandler extends Handler {

    TwitterListHandler(TwitterListActivity twitterlistactivity) {
        super();
        activity = twitterlistactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if(activity.progressBar != null)
            activity.progressBar.setVisibility(8);
        switch(message.what) {
        case 1003: 
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.serverbusy), Toast.LENGTH_SHORT).show();
            break;

        // Message 100000 refreshes the list after new data arrives.
        case 100000: 
            activity.listAdapter.notifyDataSetChanged();
            break;

        case 1005: 
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }

    private TwitterListActivity activity;
}
