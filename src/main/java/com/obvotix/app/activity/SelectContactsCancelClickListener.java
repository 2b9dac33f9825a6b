/*
 * Cancel button of the contact picker: it finishes SelectContactsActivity without sending
 * anything.
 */
package com.obvotix.app.activity;

import android.view.View;

final class SelectContactsCancelClickListener implements View.OnClickListener {
  private SelectContactsActivity activity;

  SelectContactsCancelClickListener(SelectContactsActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    activity.finish();
  }
}
