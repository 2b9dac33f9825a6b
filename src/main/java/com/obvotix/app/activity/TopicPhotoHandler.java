/*
 * Handler for the topic photo screen. Message 1000 refreshes topicAdapter, 1003 shows the server
 * busy message and 1005 the network error message as short toasts. Any other code is ignored, and
 * every message is passed on to Handler afterwards.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvotix.R;

final class TopicPhotoHandler extends Handler {

    TopicPhotoHandler(ChooseTitileTopicPhotoActivity choosetitiletopicphotoactivity) {
        super();
        activity = choosetitiletopicphotoactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
        case 1003: 
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.serverbusy), Toast.LENGTH_SHORT).show();
            break;

        case 1000: 
            activity.topicAdapter.notifyDataSetChanged();
            break;

        case 1005: 
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
        super.handleMessage(message);
    }

    private ChooseTitileTopicPhotoActivity activity;
}
