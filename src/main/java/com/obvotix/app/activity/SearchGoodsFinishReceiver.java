/*
 * Receiver that finishes its SearchGoodsResultActivity on any broadcast it gets, ignoring the
 * context and the intent's content.
 */
package com.obvotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SearchGoodsFinishReceiver extends BroadcastReceiver {
    private SearchGoodsResultActivity activity;

    SearchGoodsFinishReceiver(SearchGoodsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
