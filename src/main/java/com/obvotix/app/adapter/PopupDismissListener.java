/*
 * Click handler that dismisses the adapter's reply dialog, and does nothing when that dialog is
 * null or already hidden.
 */
package com.obvotix.app.adapter;

import android.view.View;

final class PopupDismissListener
  implements View.OnClickListener
{
  private MeilishuoAdapter adapter;

  PopupDismissListener(MeilishuoAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    if ((this.adapter.replyDialog != null) && (this.adapter.replyDialog.isShowing()))
      this.adapter.replyDialog.dismiss();
  }
}
