/*
 * Click handler that closes the dialog it was built with, whatever view it is attached to.
 */
package com.obvotix.app;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
  private final Dialog dialog;
  private MeilishuoApplication app;
  
  DismissClickListener(MeilishuoApplication app, Dialog dialog)
  {
    this.app = app;
    this.dialog = dialog;
  }
  
  public final void onClick(View v)
  {
    this.dialog.dismiss();
  }
}
