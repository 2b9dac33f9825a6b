/*
 * Opens LoginActivity for a result under request code 1987. It hides the register-to-login bar at
 * once, without waiting for the login outcome.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

final class RegisterLoginClickListener implements View.OnClickListener {
  private RegisterActivity activity;

  RegisterLoginClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    Intent intent = new Intent(activity, LoginActivity.class);
    activity.startActivityForResult(intent, 1987);
    activity.registerToLoginLayout.setVisibility(View.GONE);
  }
}
