/*
 * Opens a group magazine screen for the group a tweet came from, passing the group's text as its
 * name and its follow state as the string "1" or "0".
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.GroupMagaActivity;
import com.obvotix.app.model.Tweet;

final class GroupMagaClickListener implements View.OnClickListener
{
  private final Tweet item;
  private DanbaoAdapter owner;

  GroupMagaClickListener(DanbaoAdapter ownerAdapter, Tweet danbaoItem)
  {
	owner = ownerAdapter;
    this.item = danbaoItem;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(owner.activity, GroupMagaActivity.class);
    // sourceGroup must be non-null; a tweet without a source group throws here.
    intent.putExtra("groupmaga_name", this.item.sourceGroup.text);
    // The boolean enabled flag is passed as a string, "1" when set and "0" otherwise.
    if (this.item.sourceGroup.enabled)
      intent.putExtra("is_followed", "1");
    else
      intent.putExtra("is_followed", "0");
    owner.activity.startActivity(intent);
  }
}
