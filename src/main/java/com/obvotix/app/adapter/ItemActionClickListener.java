/*
 * Click handler that closes the adapter's share dialog when it exists and is showing. It then
 * starts an ItemActionThread, which calls the adapter's deleteTwitter with the keyword and tweet
 * on that new thread.
 */
package com.obvotix.app.adapter;

import android.view.View;

import com.obvotix.app.model.Tweet;

final class ItemActionClickListener implements View.OnClickListener
{
  final MeilishuoAdapter adapter;
  private final String keyword;
  private final Tweet model;

  ItemActionClickListener(MeilishuoAdapter adapter, String keyword, Tweet model)
  {
	this.adapter = adapter;
    this.keyword = keyword;
    this.model = model;
  }

  public final void onClick(View v)
  {
    if ((this.adapter.shareDialog != null) && (this.adapter.shareDialog.isShowing()))
      this.adapter.shareDialog.dismiss();
    new ItemActionThread(this, keyword, model).start();
  }
}
