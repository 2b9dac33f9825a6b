/*
 * Register button handler: it reuses the login activity's own launch intent and retargets it at
 * the register screen, so its extras travel along. It then calls cancelClosing and starts it,
 * leaving the login activity open.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

final class LoginRegisterClickListener implements View.OnClickListener {
	private LoginActivity activity;

	LoginRegisterClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = activity.getIntent();
		intent.setClass(activity, RegisterActivity.class);
		LoginActivity.cancelClosing(activity);
		activity.startActivity(intent);
	}
}
