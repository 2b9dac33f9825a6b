/*
 * Handles picking the reply at a given index in a tweet's extras list. When that entry has a
 * nickname, it prefills the reply box with an @-mention and places the cursor at the end, then
 * shows the reply area and expands the content.
 */
package com.obvotix.app.adapter;

import android.text.TextUtils;
import android.view.View;

import com.obvotix.app.model.Tweet;
import com.obvotix.app.model.TweetSummary;

final class MentionSelectListener implements IndexCallback
{
  private final Tweet item;
  private final DanbaoViewHolder holder;
  private DanbaoAdapter owner;

  MentionSelectListener(DanbaoAdapter ownerAdapter, Tweet danbaoItem, DanbaoViewHolder viewHolder)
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
      // size >= index + 1 is the same as index < size. For example, with 3 extras, index 2 is used
      // and index 3 is skipped.
      if ((this.item.extras != null) && (this.item.extras.size() >= index + 1))
      {
        String nickname = ((TweetSummary)this.item.extras.get(index)).author.nickname;
        if (!TextUtils.isEmpty(nickname))
        {
          // The trailing space separates the mention from whatever is typed next.
          this.holder.replyEdit.setText("@" + nickname + " ");
          // Setting the selection to the text length puts the cursor after the mention.
          this.holder.replyEdit.setSelection(this.holder.replyEdit.getText().toString().length());
        }
      }
    }
    catch (Exception e)
    {
    }
    // The reply area is shown even when no name was found; this variant also raises it into view.
    this.holder.relayLayout.setVisibility(View.VISIBLE);
    // Runs after the reply area is made visible, whether or not a mention was filled in.
    this.holder.raiseContent.showDetail();
  }
}
