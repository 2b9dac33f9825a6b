/*
 * Prefills the reply box with an @-mention of the author of the selected extras entry and shows
 * the reply area, without expanding the content view.
 */
package com.obvotix.app.adapter;

import android.text.TextUtils;
import android.view.View;

import com.obvotix.app.model.Tweet;
import com.obvotix.app.model.TweetSummary;

final class MentionSelectSimpleListener implements IndexCallback
{
  private final Tweet item;
  private final DanbaoViewHolder holder;
  private DanbaoAdapter owner;

  MentionSelectSimpleListener(DanbaoAdapter ownerAdapter, Tweet danbaoItem, DanbaoViewHolder viewHolder)
  {
	owner = ownerAdapter;
    this.item = danbaoItem;
    this.holder = viewHolder;
  }

  @Override
  public void onIndexSelected(int index)
  {
    try
    {
      // Only an index below the list size is read. For example, with 2 extras, index 1 is used and
      // index 2 is skipped.
      if ((this.item.extras != null) && (this.item.extras.size() >= index + 1))
      {
        String nickname = ((TweetSummary)this.item.extras.get(index)).author.nickname;
        if (!TextUtils.isEmpty(nickname))
        {
          // An empty or null nickname leaves the box as it was.
          this.holder.replyEdit.setText("@" + nickname + " ");
          this.holder.replyEdit.setSelection(this.holder.replyEdit.getText().toString().length());
        }
      }
    }
    catch (Exception e)
    {
    }
    // Any exception above is swallowed, so the reply area is shown even when the lookup fails.
    this.holder.relayLayout.setVisibility(View.VISIBLE);
  }
}
