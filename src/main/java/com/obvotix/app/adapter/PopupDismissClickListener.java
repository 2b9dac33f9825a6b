/*
 * Click handler that dismisses the adapter's share dialog whenever its view is clicked.
 */
package com.obvotix.app.adapter;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener
{
  private MeilishuoAdapter adapter;

  PopupDismissClickListener(MeilishuoAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    this.adapter.shareDialog.dismiss();
  }
}
