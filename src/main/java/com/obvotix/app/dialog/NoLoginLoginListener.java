/*
 * Account-login button of the not-logged-in dialog: it starts the login activity from the dialog's
 * context, then dismisses the dialog.
 */
package com.obvotix.app.dialog;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.LoginActivity;

final class NoLoginLoginListener implements View.OnClickListener {
    private NoLoginDialog dialog;

    NoLoginLoginListener(NoLoginDialog noLoginDialog) {
	dialog = noLoginDialog;
    }

    @Override
    public final void onClick(View view) {
	Intent intent = new Intent(dialog.context, LoginActivity.class);
	dialog.context.startActivity(intent);
	dialog.dismiss();
    }

}
