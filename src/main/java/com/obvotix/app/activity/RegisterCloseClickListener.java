/*
 * Close button of registration: it saves the activity's preference first, then finishes the
 * screen.
 */
package com.obvotix.app.activity;

import android.view.View;

final class RegisterCloseClickListener implements View.OnClickListener {
  private RegisterActivity activity;

  RegisterCloseClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    activity.savePreference();
    activity.finish();
  }
}
