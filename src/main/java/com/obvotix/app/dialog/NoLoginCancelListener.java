/*
 * Cancel button of the not-logged-in dialog: it only dismisses the dialog.
 */
package com.obvotix.app.dialog;

import android.view.View;

final class NoLoginCancelListener implements View.OnClickListener {
    private NoLoginDialog dialog;

    NoLoginCancelListener(NoLoginDialog noLoginDialog) {
	dialog = noLoginDialog;
    }

    @Override
    public final void onClick(View view) {
	dialog.dismiss();
    }

}
