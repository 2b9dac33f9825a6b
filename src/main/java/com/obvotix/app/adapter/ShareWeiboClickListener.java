/*
 * Opens the share-to-weibo screen for a tweet when logged in, and login otherwise. A repost shares
 * the source's picture and tweet id.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.LoginActivity;
import com.obvotix.app.activity.ShareToSinaWeiboActivity;
import com.obvotix.app.model.Tweet;

final class ShareWeiboClickListener implements View.OnClickListener
{
  private final Tweet item;
  private DanbaoAdapter owner;

  ShareWeiboClickListener(DanbaoAdapter ownerAdapter, Tweet danbaoItem)
  {
	owner = ownerAdapter;
    this.item = danbaoItem;
  }

  @Override
  public void onClick(View view)
  {
    if (owner.isLoggedIn)
    {
      Intent intent = new Intent(owner.activity, ShareToSinaWeiboActivity.class);
      // A null item does nothing for a logged-in user: no screen opens.
      if (this.item != null)
      {
        if (this.item != null)
        {
          // When source is set, its picture URL and id are sent instead of the reposting item's
          // own.
          if (this.item.source != null)
          {
            intent.putExtra("url", this.item.source.picUrl);
            intent.putExtra("stid", this.item.source.twitterId);
          }
          else
          {
            intent.putExtra("url", this.item.picUrl);
            intent.putExtra("stid", this.item.twitterId);
          }
          owner.activity.startActivity(intent);

        }
      }
    }
    else
    {
      // Logged-out users go to login whether or not there is an item.
      Intent intent = new Intent(owner.activity, LoginActivity.class);
      owner.activity.startActivity(intent);
    }

  }
}
