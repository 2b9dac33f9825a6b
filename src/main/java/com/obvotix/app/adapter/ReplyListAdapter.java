/*
 * Shows a thread's replies as rows with the author name, time and formatted content, reusing rows
 * through ReplyViewHolder. setReplies can swap the list, and getCount and getView read only that
 * field. Clicking a name opens the author's profile; clicking the reply button hands the row
 * position to ReplyClickListener.
 */
package com.obvotix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.model.TweetSummary;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.views.MeilishuoShowViewOld;

import java.util.ArrayList;

public final class ReplyListAdapter extends BaseImageAdapter {
  private LayoutInflater rowInflater;
  /**
   * Package-visible so listeners such as ReplyUserListener can start activities from it. The
   * constructor casts context, so a non-Activity context throws ClassCastException.
   */
  Activity activity5;
  IndexCallback listener = null;
  private EditText editText;

  private boolean              canReply     = false;

  private ArrayList replies = null;

  public ReplyListAdapter(Context context, ArrayList replies, boolean canReplyIn) {
    super(context, R.layout.reply_item, replies);
    this.activity5 = (Activity) context;

    this.replies = replies;

    this.rowInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    this.canReply = canReplyIn;
  }

  public final void setEditText(EditText editText) {
    this.editText = editText;
  }

  public final void setListener(IndexCallback listener) {
    this.listener = listener;
  }

  /**
   * Only this field is replaced; the list passed to the superclass constructor is not updated
   * here.
   */
  public final void setReplies(ArrayList replies) {
    this.replies = replies;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // A null list counts as empty and returns 0; each call logs the size.
    if (replies != null && replies.size() > 0) {
      Logger.d("hello,replay size :" + String.valueOf(replies.size()));
      return replies.size();
    }
    return 0;
  }

  public View getView(int position, View view, ViewGroup viewGroup) {
    ReplyViewHolder viewHolder = null;
    TweetSummary reply = ((TweetSummary) replies.get(position));

    if (view == null) {
      viewHolder = new ReplyViewHolder(this);
      view = this.rowInflater.inflate(R.layout.reply_item, null);

      viewHolder.dateView = (TextView) view.findViewById(R.id.date);
      viewHolder.contentView = (MeilishuoShowViewOld) view.findViewById(R.id.meilishuo_text);
      viewHolder.replyButton = (TextView) view.findViewById(R.id.tv_replay_button);
      viewHolder.usernameView = (TextView) view.findViewById(R.id.tv_replay_username);

      view.setTag(viewHolder);
    } else {
      viewHolder = (ReplyViewHolder) view.getTag();
    }

    // Listeners are rebound on every call, reused rows included, because a recycled row may now
    // show a different reply and position.
    viewHolder.usernameView.setOnClickListener(new ReplyUserListener(this, reply));
    viewHolder.replyButton.setOnClickListener(new ReplyClickListener(this, position));

    viewHolder.usernameView.setText(reply.author.nickname);

    // createTime holds seconds, so "90" becomes 90000 ms.
    long ms = Long.parseLong(reply.createTime) * 1000L;

    viewHolder.dateView.setText(ApiUtils.formatTime(ms));

    viewHolder.contentView.setTextAndMode(reply.content, 1);

    view.setBackgroundColor(Color.parseColor("#F8F8F8"));
    return view;
  }
}
