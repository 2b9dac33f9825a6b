/*
 * Stores the long-pressed conversation as selectedMessage so the context menu's choice acts on it.
 * Returning false leaves the press unconsumed, so the context menu still opens.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obvotix.app.model.Message2;

final class SixinItemLongClickListener implements AdapterView.OnItemLongClickListener {
  private SixinActivity activity;

  SixinItemLongClickListener(SixinActivity activity) {
    this.activity = activity;
  }

  public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
    Message2 message = (Message2) activity.listView.getItemAtPosition(position);
    activity.selectedMessage = message;
    return false;
  }
}
