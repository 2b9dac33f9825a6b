/*
 * Opens the profile screen of a tweet's author, passing the user id and nickname in a bundle.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.activity.HerProfileActiviy;
import com.obvotix.app.model.Tweet;

final class ProfileClickListener implements View.OnClickListener
{
  private final Tweet item;
  private DanbaoAdapter owner;

  ProfileClickListener(DanbaoAdapter ownerAdapter, Tweet danbaoItem)
  {
	owner = ownerAdapter;
    this.item = danbaoItem;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(owner.activity, HerProfileActiviy.class);
    Bundle bundle = new Bundle();
    // For a repost the profile opened is the source's author, not the reposting author.
    if (this.item.source == null)
    {
      bundle.putString("userid", this.item.author.userId);
      bundle.putString("username",  this.item.author.nickname);
    }
    else
    {
      bundle.putString("userid", this.item.source.author.userId);
      bundle.putString("username", this.item.source.author.nickname);
    }
    // Both keys are always set, taken from either the item's author or the source's author, so the
    // profile screen receives the same extras in both cases.
    intent.putExtras(bundle);
    owner.activity.startActivity(intent);
  }
}
