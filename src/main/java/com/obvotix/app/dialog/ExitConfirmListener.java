/*
 * Confirm button of the exit dialog: it clears the feed cache, dismisses the dialog, broadcasts
 * the app's exit action, then finishes the activity that owns the dialog.
 */
package com.obvotix.app.dialog;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.FeedCache;

final class ExitConfirmListener implements View.OnClickListener {
    private ExitDialog dialog;

    ExitConfirmListener(ExitDialog exitDialog) {
        dialog = exitDialog;
    }

    @Override
    public final void onClick(View view) {
        // 清除缓存
        FeedCache.clearAll();
        dialog.dismiss();
        Intent intent = new Intent("com.obvotix.app.action.exitapp");
        dialog.activity.sendBroadcast(intent);
        dialog.activity.finish();
    }
}
