/*
 * Broadcast receiver that finishes the search activity on any intent it receives; which broadcasts
 * reach it depends on where it is registered.
 */
package com.obvotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SearchFinishReceiver extends BroadcastReceiver {

    SearchFinishReceiver(SearchActivity searchactivity) {
        super();
        activity = searchactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.finish();
    }

    private SearchActivity activity;
}
