/*
 * Finishes the SetSyncActivity it holds on any click; no dialog or result precedes the finish.
 */
package com.obvotix.app.activity;

import android.view.View;

final class CloseSyncClickListener implements View.OnClickListener {
    private SetSyncActivity syncActivity;

    CloseSyncClickListener(SetSyncActivity activity) {
        syncActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        syncActivity.finish();
    }
}
