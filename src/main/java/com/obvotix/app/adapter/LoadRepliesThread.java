/*
 * Loads the first replies for a tweet row off the main thread, into the row holder's reply
 * adapter, using the source tweet's id for reposts.
 */
package com.obvotix.app.adapter;

import com.obvotix.app.helper.SocialActions;
import com.obvotix.app.model.Tweet;

final class LoadRepliesThread extends Thread
{
  private final Tweet item;
  private final DanbaoViewHolder holder;
  private DanbaoAdapter owner;

  LoadRepliesThread(DanbaoAdapter ownerAdapter, final DanbaoViewHolder holder, Tweet danbaoItem)
  {
	owner = ownerAdapter;
    this.holder = holder;
    this.item = danbaoItem;
  }

  @Override
  public void run()
  {
    // Loading happens only when the adapter exists and is still empty, so starting the thread
    // again for a row that already has replies does nothing.
    if ((this.holder.replyAdapter != null) && (this.holder.replyAdapter.getCount() == 0))
    {
      // A repost's replies are read from the source tweet; the 0 is the starting offset passed to
      // loadReplies.
      if (this.item.source != null)
        SocialActions.loadReplies(this.item, this.item.source.twitterId, 0, owner.activity, this.holder.replyAdapter, false);
      else
        SocialActions.loadReplies(this.item, this.item.twitterId, 0, owner.activity, this.holder.replyAdapter, false);
    }
  }
}
