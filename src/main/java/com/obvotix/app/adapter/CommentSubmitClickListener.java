/*
 * Posts a reply typed into a tweet row's reply box. Logged-out users are sent to login. Otherwise
 * the trimmed text is checked for length, the box is cleared, the reply list is shown and handed
 * to a FollowActionThread together with the text, and the keyboard is hidden.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.obvotix.app.activity.LoginActivity;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.Tweet;

final class CommentSubmitClickListener implements View.OnClickListener
{
  private final Tweet item;
  private final DanbaoViewHolder holder;
  final DanbaoAdapter owner;

  CommentSubmitClickListener(DanbaoAdapter ownerAdapter, DanbaoViewHolder holder, Tweet danbaoItem)
  {
	  this.owner = ownerAdapter;
    this.holder = holder;
    this.item = danbaoItem;
  }

  @Override
  public void onClick(View view)
  {
    if (!owner.isLoggedIn)
    {
      Intent intent = new Intent(owner.activity, LoginActivity.class);
      owner.activity.startActivity(intent);
    }
    else
    {
      // Trimming first means a box holding only spaces counts as empty.
      String content = this.holder.replyEdit.getText().toString().trim();
      int length = content.length();
      if (length <= 0)
        Toast.makeText(owner.activity, "请输入内容", Toast.LENGTH_SHORT).show();
      else if (length > 140)
        Toast.makeText(owner.activity, "超出了" + (length - 140) + "字", Toast.LENGTH_SHORT).show();
      else
      {
        // content was read before this, so clearing the box does not affect the text that is sent.
        this.holder.replyEdit.setText("");
        this.holder.replyList.setVisibility(View.VISIBLE);
        // The reply list's adapter must be a HeaderViewListAdapter wrapping a ReplyListAdapter;
        // any other adapter makes the cast throw.
        ReplyListAdapter replyListAdapter = (ReplyListAdapter)((HeaderViewListAdapter)this.holder.replyList.getAdapter()).getWrappedAdapter();
        replyListAdapter.setEditText(this.holder.replyEdit);
        // The posting runs on its own thread; the keyboard is hidden without waiting for it to
        // finish.
        new FollowActionThread(this, this.item, content, replyListAdapter, this.holder).start();
        UriRouter.hideKeyboard(owner.activity, this.holder.replyEdit);
        this.holder.replyEdit.clearFocus();
      }
    }

  }
}
