/*
 * Handles a follow tap on a profile. Without a stored user id it only shows a login-required
 * toast. Otherwise it swaps the buttons, shows a cancelable progress dialog, starts ModelThread
 * with this listener and the user, and marks the user followed.
 */
package com.obvotix.app.adapter;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.model.UserProfile;

final class FollowButtonListener implements View.OnClickListener {
  final HerProfileScreen          screen;
  private final UserProfile user;
  private final TextView          followView;
  private final TextView          unfollowView;

  FollowButtonListener(HerProfileScreen screenIn, TextView followViewIn, TextView unfollowViewIn, UserProfile userIn) {
    this.screen = screenIn;
    this.followView = followViewIn;
    this.unfollowView = unfollowViewIn;
    this.user = userIn;
  }

  public void onClick(View v) {
    if (SettingsPrefs.getUserId(this.screen.context) == null) {
      Toast.makeText(this.screen.context, "登陆之后方可操作。", Toast.LENGTH_SHORT).show();

    } else {
      // The buttons swap before the request finishes.
      this.followView.setVisibility(View.INVISIBLE);
      this.unfollowView.setVisibility(View.VISIBLE);
      // The dialog is kept on the screen, not in a local, so it outlives this method.
      this.screen.progressDialog = ProgressDialog.show(this.screen.activity, "", "添加关注中...", true, true);
      new ModelThread(this, this.user).start();
      this.user.followed = true;
    }
  }
}
