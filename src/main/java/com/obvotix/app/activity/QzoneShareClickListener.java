/*
 * Dialog click handler that starts a SyncStateTask for the bind listener's syncActivity with one
 * fixed platform string, whichever button was pressed.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;

final class QzoneShareClickListener implements DialogInterface.OnClickListener {

    private BindQqClickListener listener;

    QzoneShareClickListener(BindQqClickListener bindQqClickListener) {
        this.listener = bindQqClickListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        new SyncStateTask(this.listener.syncActivity).execute(new String[]{"qzone"});
    }
}
