package com.obvotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obvotix.R;
import com.obvotix.app.model.Message2;

/**
 * Opens the tapped conversation in PrivateMessageThreadActivity, passing the sender's id, nickname
 * and avatar.
 */
final class SixinItemClickListener implements AdapterView.OnItemClickListener {
  private SixinActivity activity;

  SixinItemClickListener(SixinActivity activity) {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The tapped item is also kept on the activity as selectedMessage, and a null item opens
    // nothing.
    activity.selectedMessage = (Message2)activity.listView.getItemAtPosition(position);
    if(activity.selectedMessage != null) {
      Bundle extras = new Bundle();
      extras.putString("herid", activity.selectedMessage.fromUserId);
      extras.putString("hername", activity.selectedMessage.fromNickname);
      extras.putString("heravatar", activity.selectedMessage.fromAvatar);
      Intent intent = new Intent(activity, PrivateMessageThreadActivity.class);
      intent.putExtras(extras);
      // Request code 200001 routes the thread screen's result back to this activity. The push-up
      // animation plays while the list holds.
      activity.startActivityForResult(intent, 200001);
      activity.overridePendingTransition(R.anim.push_up_in, R.anim.hold);
    }
  }
}
