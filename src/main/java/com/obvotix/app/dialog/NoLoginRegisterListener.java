/*
 * Register button of the not-logged-in dialog: it starts the register activity from the dialog's
 * context. Unlike the other sign-in buttons, it does not dismiss the dialog.
 */
package com.obvotix.app.dialog;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.RegisterActivity;

final class NoLoginRegisterListener implements View.OnClickListener {
    private NoLoginDialog dialog;

    NoLoginRegisterListener(NoLoginDialog noLoginDialog) {
	dialog = noLoginDialog;
    }

    @Override
    public final void onClick(View view) {
	Intent intent = new Intent(dialog.context, RegisterActivity.class);
	dialog.context.startActivity(intent);
    }

}
