/*
 * Broadcast receiver that closes the NoBindWeiboActivity it was built with whenever a broadcast
 * reaches it; the intent's contents are ignored.
 */
package com.obvotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver2 extends BroadcastReceiver {

    private NoBindWeiboActivity activity;

    FinishReceiver2(NoBindWeiboActivity noBindWeiboActivity) {
        this.activity = noBindWeiboActivity;
    }

    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
