/*
 * Confirm button of the create-group dialog. It starts CreateGroupTask2 with the typed name, then
 * empties the field so the dialog reopens blank.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;
import android.widget.EditText;

final class CollectConfirmClickListener implements DialogInterface.OnClickListener {
  private CollectMagazineActivity activity;
  private final EditText editText;

  CollectConfirmClickListener(CollectMagazineActivity activity, EditText editText) {
    this.activity = activity;
    this.editText = editText;
  }

  public final void onClick(DialogInterface dialogInterface, int arg1) {
    if (editText.getText().toString().trim() != null) {
      // The name is passed exactly as typed, without trimming.
      new CreateGroupTask2(activity).execute(new String[]{editText.getText().toString()});
    }
    editText.setText("");
  }
}
