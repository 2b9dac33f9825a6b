/*
 * Opens the profile screen for a given user, passing the user's id and nickname as the "userid"
 * and "username" extras.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.activity.HerProfileActiviy;
import com.obvotix.app.model.UserProfile;

final class ProfileClickListener2 implements View.OnClickListener {

  private HerProfileScreen screen;
  private final UserProfile user;

  ProfileClickListener2(HerProfileScreen screenIn, UserProfile userIn) {
    this.screen = screenIn;
    this.user = userIn;
  }

  public void onClick(View view) {
    Bundle bundle = new Bundle();
    bundle.putString("userid", this.user.userId);
    bundle.putString("username", this.user.nickname);
    Intent intent = new Intent(this.screen.activity, HerProfileActiviy.class);
    intent.putExtras(bundle);
    // The activity is started for a result, so the screen's activity gets onActivityResult with
    // request code 200001.
    this.screen.activity.startActivityForResult(intent, 200001);
  }
}
