/*
 * Close-button handler for the login screen: it calls the static cancelClosing with the activity
 * first, then finishes it.
 */
package com.obvotix.app.activity;

import android.view.View;

final class LoginCloseClickListener implements View.OnClickListener {
	private LoginActivity activity;
	LoginCloseClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}
	
	@Override
	public final void onClick(View view) {
		LoginActivity.cancelClosing(activity);
		activity.finish();
	}
}
