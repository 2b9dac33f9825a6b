/*
 * Lists message summaries, inflating a new row on each call, and shows the sender's nickname and
 * avatar, the message text and its formatted time.
 */
package com.obvotix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.model.Message2;
import com.obvotix.app.helper.ApiUtils;

import java.util.ArrayList;

public final class MessageAdapter extends BaseImageAdapter {

  public MessageAdapter(Context context, ArrayList list) {
    super(context, R.layout.private_message_item, list);
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    Message2 message = (Message2) getItem(position);

    View view = inflater.inflate(R.layout.private_message_item, null);

    TextView textNameView = (TextView) view.findViewById(R.id.private_message_username);
    TextView textContentView = (TextView) view.findViewById(R.id.private_message_content);
    ImageView iconView = (ImageView) view.findViewById(R.id.private_msg_icon);
    TextView textTimeView = (TextView) view.findViewById(R.id.date_time);

    // Prefixing "" turns a null field into the text "null".
    textNameView.setText("" + message.fromNickname);
    textContentView.setText("" + message.messageContent);

    // messageTime holds seconds as a string, so "60" becomes 60000 ms; a null or non-numeric value
    // makes parseLong throw NumberFormatException.
    Long ms = Long.valueOf(Long.parseLong(message.messageTime) * 1000L);
    textTimeView.setText(ApiUtils.formatTime(ms));

    loadImage(message.fromAvatar, iconView);

    return view;
  }
}
