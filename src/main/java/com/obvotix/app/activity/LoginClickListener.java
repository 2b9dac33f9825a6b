/*
 * Opens LoginActivity from the not-logged-in screen with request code 1000, so NoLoginActivityNew
 * gets the login outcome in its result callback.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {

	private NoLoginActivityNew activity;

	LoginClickListener(NoLoginActivityNew activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, LoginActivity.class);
		this.activity.startActivityForResult(intent, 1000);
	}
}
