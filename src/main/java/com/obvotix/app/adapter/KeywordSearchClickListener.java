/*
 * Click handler that closes the share dialog when it exists and is showing, then starts a new
 * UrlLoadThread for the keyword.
 */
package com.obvotix.app.adapter;

import android.view.View;

final class KeywordSearchClickListener implements View.OnClickListener
{
  final MeilishuoAdapter adapter;
  private final String keyword;

  KeywordSearchClickListener(MeilishuoAdapter adapter, String keyword)
  {
	this.adapter = adapter;
    this.keyword = keyword;
  }

  public final void onClick(View v)
  {
    // The null check lets clicks arrive before any share dialog has been created.
    if ((this.adapter.shareDialog != null) && (this.adapter.shareDialog.isShowing()))
      this.adapter.shareDialog.dismiss();
    new UrlLoadThread(this, keyword).start();
  }
}
