/*
 * Cancel button of the exit dialog: it only dismisses the dialog, leaving the app running.
 */
package com.obvotix.app.dialog;

import android.view.View;

final class ExitCancelListener implements View.OnClickListener {
    private ExitDialog dialog;

    ExitCancelListener(ExitDialog exitDialog) {
        dialog = exitDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
