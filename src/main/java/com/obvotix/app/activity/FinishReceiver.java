/*
 * Finishes the held activity on every broadcast delivered to it, without looking at the intent's
 * action or extras.
 */
package com.obvotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {

    private MeilishuoWeiXingActivity activity;

    FinishReceiver(MeilishuoWeiXingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
