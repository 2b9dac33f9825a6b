/*
 * Renders a conversation as chat rows. Messages sent by the signed-in user use the
 * private_message_me layout with myAvatarUrl, and all others use private_message_other with
 * otherAvatarUrl. The user id is read once in the constructor and compared on each getView call.
 */
package com.obvotix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.model.Message2;
import com.obvotix.app.helper.ApiUtils;

import java.util.ArrayList;

public final class PrivateMessageAdapter extends BaseImageAdapter {

  public PrivateMessageAdapter(Context context, ArrayList list, String myAvatar,
      String otherAvatar) {
    super(context, R.layout.private_message_other, list);
    this.currentUserId = SettingsPrefs.getUserId(getContext());
    this.otherAvatarUrl = otherAvatar;
    this.myAvatarUrl = myAvatar;
  }

  /**
   * These initializers run before the constructor body, so null does not overwrite the
   * constructor's assignments.
   */
  private String currentUserId = null;

  private String otherAvatarUrl = null;
  private String myAvatarUrl = null;

  public View getView(int position, View convertView, ViewGroup parent) {
    Message2 message = (Message2) getItem(position);
    String userAvatar = null;

    View view = null;
    // equals returns false for a null fromUserId, so such a message gets the other-side layout.
    if (this.currentUserId.equals(message.fromUserId)) {
      // A fresh row is inflated each time because the layout depends on the sender.
      view = inflater.inflate(R.layout.private_message_me, null);
      userAvatar = this.myAvatarUrl;
    } else {
      view = inflater.inflate(R.layout.private_message_other, null);
      userAvatar = this.otherAvatarUrl;
    }

    TextView textContentView = (TextView) view.findViewById(R.id.private_message_content);
    ImageView iconView = (ImageView) view.findViewById(R.id.private_msg_icon);

    textContentView.setText("" + message.messageContent);

    view.setOnClickListener(new EmptyClickListener(this));

    // messageTime is in seconds; for example 1300000000 becomes 1300000000000 ms.
    Long sec = Long.valueOf(Long.parseLong(message.messageTime) * 1000L);

    TextView dateView = (TextView) view.findViewById(R.id.date);
    dateView.setText(ApiUtils.formatTime(sec));

    // Logs the raw seconds value at warn level for every row bound.
    Log.w("Privatemessage", "time: " + message.messageTime);

    loadImage(userAvatar, iconView);

    return view;
  }
}
