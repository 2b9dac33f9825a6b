/*
 * Reloads a tweet row's comments when its view asks for a refresh, by starting a new CommentThread
 * with the row holder and the item.
 */
package com.obvotix.app.adapter;

import com.obvotix.app.model.Tweet;
import com.obvotix.app.views.OnRefreshable;

final class RefreshCallbackListener implements OnRefreshable 
{
  private final DanbaoViewHolder holder;
  private final Tweet item;
  final DanbaoAdapter owner;

  RefreshCallbackListener(DanbaoAdapter ownerAdapter, DanbaoViewHolder viewHolder, Tweet danbaoItem)
  {
	owner = ownerAdapter;
    this.holder = viewHolder;
    this.item = danbaoItem;
  }

  @Override
  public void refresh()
  {
    // Each refresh starts a separate thread, so repeated refreshes can run at the same time.
    new CommentThread(this, this.holder, this.item).start();
  }
}
