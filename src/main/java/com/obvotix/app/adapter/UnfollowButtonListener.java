/*
 * Handles an unfollow tap on a profile. It swaps the buttons, shows a cancelable progress dialog
 * in screen.removeProgressDialog, starts UnfollowThread for the user, and marks the user
 * unfollowed.
 */
package com.obvotix.app.adapter;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.obvotix.app.model.UserProfile;

final class UnfollowButtonListener implements View.OnClickListener {

	/**
	 * Package-visible because UnfollowThread reaches removeFollow through it.
	 */
	final HerProfileScreen screen;
	private final UserProfile user;
	private final TextView followView;
	private final TextView unfollowView;

	UnfollowButtonListener(HerProfileScreen screenIn,
			TextView followViewIn, TextView unfollowViewIn, UserProfile userIn) {
		screen = screenIn;
		followView = followViewIn;
		unfollowView = unfollowViewIn;
		user = userIn;
	}

	public void onClick(View v) {
		// The buttons swap at once.
		followView.setVisibility(View.VISIBLE);
		unfollowView.setVisibility(View.INVISIBLE);
		screen.removeProgressDialog = ProgressDialog.show(screen.activity, "", "取消关注中...", true, true);
		new UnfollowThread(this, user).start();
		user.followed = false;
	}
}
