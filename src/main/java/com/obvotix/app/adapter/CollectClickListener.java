/*
 * Opens the add-to-magazine screen for a tweet when the user is logged in, and the login screen
 * otherwise. For a repost, the ids sent are the source tweet's, while the message and picture are
 * always the clicked item's own.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.CollectMagazineActivity;
import com.obvotix.app.activity.LoginActivity;
import com.obvotix.app.model.Tweet;

final class CollectClickListener implements View.OnClickListener
{
  private final Tweet item;
  private DanbaoAdapter owner;

  CollectClickListener(DanbaoAdapter ownerAdapter, Tweet danbaoItem)
  {
	owner = ownerAdapter;
    this.item = danbaoItem;
  }

  @Override
  public void onClick(View view)
  {
    if (owner.isLoggedIn)
    {
      Intent intent = new Intent(owner.activity, CollectMagazineActivity.class);
      String suid = null;
      String stid = null;
      String msg = null;
      // A null source means an original post, so its own author and tweet id are used.
      if (this.item.source == null)
      {
        suid = this.item.authorUid;
        stid = this.item.twitterId;

      }
      else
      {
        suid = this.item.source.authorUid;
        stid = this.item.source.twitterId;

      }
      // Content and picUrl are read from the item itself in both cases, not from the source.
      msg = this.item.content;
      intent.putExtra("suid", suid);
      intent.putExtra("stid", stid);
      intent.putExtra("msg", msg);
      intent.putExtra("url", this.item.picUrl);
      owner.activity.startActivity(intent);
    }
    else
    {
      Intent intent = new Intent(owner.activity, LoginActivity.class);
      owner.activity.startActivity(intent);
    }
  }
}
