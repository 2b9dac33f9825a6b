/*
 * Handles a tap on one row's CheckBox: it flips the box by hand, puts the row position into or
 * takes it out of adapter.selected, and reports the new state to the adapter's listener when one
 * is set.
 */
package com.obvotix.app.adapter;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxListener implements View.OnClickListener {
  private UserListAdapter adapter;
  private final CheckBox  checkBox;
  private final int       position;

  CheckBoxListener(UserListAdapter adapterIn, CheckBox checkBoxIn, int positionIn) {
    adapter = adapterIn;
    this.checkBox = checkBoxIn;
    this.position = positionIn;
  }

  public void onClick(View view) {
    if (this.checkBox.isChecked()) {
      this.checkBox.setChecked(false);
      this.adapter.selected.remove(this.position);

      // adapter.selected is updated first, so the callback already sees the change.
      if (this.adapter.listener != null)
        this.adapter.listener.onCheckChanged(this.position, false);
    } else {
      this.checkBox.setChecked(true);
      this.adapter.selected.add(this.position);

      if (this.adapter.listener != null)
        this.adapter.listener.onCheckChanged(this.position, true);
    }
  }
}
