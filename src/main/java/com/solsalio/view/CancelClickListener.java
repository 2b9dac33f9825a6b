/*
 * Closes the download confirmation dialog when its cancel button is pressed. It acts on the
 * DialogInterface passed to the click rather than on the stored dialog.
 */
package com.solsalio.view;

import android.content.DialogInterface;

/***************************************************
 * 取消事件
 ***************************************************/
final class CancelClickListener implements DialogInterface.OnClickListener {
    private DownloadConfirmDialog dialog;

    CancelClickListener(DownloadConfirmDialog dialog){
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
