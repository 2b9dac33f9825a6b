/*
 * Toggles a recommended group's follow state on tap, swapping the button drawable and starting a
 * thread that adds or removes the group.
 */
package com.obvotix.app.adapter;

import android.view.View;

import com.obvotix.R;
import com.obvotix.app.model.GroupBrief;

final class FollowClickListener3 implements View.OnClickListener {

  final RecommendFollowAdapter  screen;
  private final GroupBrief user;

  FollowClickListener3(RecommendFollowAdapter screenIn, GroupBrief userIn) {
    this.screen = screenIn;
    this.user = userIn;
  }

  // 在推荐关注时，点击关注后，就取消关注
  public void onClick(View v) {

    // enabled and the drawable change before the request runs, and this listener does not revert
    // them.
    if (user.enabled) {
      v.setBackgroundResource(R.drawable.follower_her);
      user.enabled = false;
      new RemoveGroupThread(this, user).start();
    } else {
      v.setBackgroundResource(R.drawable.cancel_follow_her);
      user.enabled = true;
      new AddGroupThread(this, user).start();
    }
  }
}
