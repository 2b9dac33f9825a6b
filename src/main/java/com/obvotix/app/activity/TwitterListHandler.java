/*
 * Handler for the tweet list screen. It hides the progress bar on every message, then either
 * merges new tweets into FeedCache.recentItems or shows an error toast.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.FeedCache;

import java.util.List;

final class TwitterListHandler extends Handler {

    TwitterListHandler(TwitterListActivity twitterlistactivity) {
        super();
        activity = twitterlistactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // This runs before the switch, so unknown codes and error messages also end the spinner.
        if(activity.progressBar != null)
            activity.progressBar.setVisibility(View.GONE);
        // 1003 shows a server busy toast and 1005 a network error toast.
        switch(message.what) {
        case 1003: 
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.serverbusy), Toast.LENGTH_SHORT).show();
            break;

        // Message 100000 brings new data into the list (arg1 1: in place of the old) and refreshes it.
        case 100000: 
            // Otherwise the new tweets are appended after the current ones.
            if(message.arg1 == 1)
                FeedCache.recentItems.clear();
            FeedCache.recentItems.addAll((List) message.obj);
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
