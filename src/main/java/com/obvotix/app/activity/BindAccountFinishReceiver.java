/*
 * Broadcast receiver that finishes its BindAccountActivity whenever it receives an intent. The
 * intent's action and extras are ignored, so which broadcasts reach it depends on how it is
 * registered.
 */
package com.obvotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BindAccountFinishReceiver extends BroadcastReceiver {
    private BindAccountActivity activity;

    BindAccountFinishReceiver(BindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
