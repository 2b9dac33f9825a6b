/*
 * Dialog button handler that only dismisses the dialog it is attached to and does nothing with the
 * activity it holds.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;

final class CollectDismissClickListener implements DialogInterface.OnClickListener {
  private CollectMagazineActivity activity;

  CollectDismissClickListener(CollectMagazineActivity activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialogInterface, int arg1) {
    dialogInterface.dismiss();
  }
}
