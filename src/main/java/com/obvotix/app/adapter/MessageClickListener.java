/*
 * Click handler that closes the adapter's reply dialog when it is showing, then opens
 * NewMessageActivity with the tweet author's nickname as the toname extra.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.NewMessageActivity;
import com.obvotix.app.model.Tweet;

final class MessageClickListener implements View.OnClickListener
{
  private MeilishuoAdapter adapter;  
  private final Tweet model;

  MessageClickListener(MeilishuoAdapter adapter, Tweet model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  public final void onClick(View v)
  {
    // The null check lets this run before any reply dialog exists.
    if (this.adapter.replyDialog != null && this.adapter.replyDialog.isShowing())
     this.adapter.replyDialog.dismiss();
    Intent intent = new Intent(this.adapter.activity, NewMessageActivity.class);
    intent.putExtra("toname", model.author.nickname);
    this.adapter.activity.startActivity(intent);
  }
}
