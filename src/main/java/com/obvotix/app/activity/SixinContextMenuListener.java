/*
 * Builds the long-press menu for a conversation. Item id 1 deletes the dialogue and id 2 views it;
 * both are in group 0 with order 0.
 */
package com.obvotix.app.activity;

import android.view.ContextMenu;
import android.view.View;

final class SixinContextMenuListener implements View.OnCreateContextMenuListener {
  private SixinActivity activity;

  SixinContextMenuListener(SixinActivity activity) {
    this.activity = activity;
  }

  public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
    contextMenu.setHeaderTitle("操作选项");
    contextMenu.add(0, 1, 0, "删除私信对话");
    contextMenu.add(0, 2, 0, "查看私信对话");
  }
}
