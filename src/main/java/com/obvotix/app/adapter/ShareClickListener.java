/*
 * Click handler that closes the reply dialog when it is showing and opens NewShareActivity. The
 * author's nickname is passed as athead, the tweet id as stid, and the author's user id as suid.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.NewShareActivity;
import com.obvotix.app.model.Tweet;

final class ShareClickListener
  implements View.OnClickListener
{
  private MeilishuoAdapter adapter;  
  private final Tweet model;

  ShareClickListener(MeilishuoAdapter adapter, Tweet model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  public final void onClick(View v)
  {
    if (this.adapter.replyDialog != null && this.adapter.replyDialog.isShowing())
      this.adapter.replyDialog.dismiss();
    Intent intent = new Intent(this.adapter.activity, NewShareActivity.class);
    // All three extras come from the model, so the tweet and its author must be set before a
    // click.
    intent.putExtra("athead", model.author.nickname);
    intent.putExtra("stid", model.twitterId);
    intent.putExtra("suid", model.author.userId);
    this.adapter.activity.startActivity(intent);
  }
}
