/*
 * Marks the owner as refreshing and shows noFollowView in place of followView; HideLoadingRunnable
 * undoes both steps.
 */
package com.obvotix.app.views;

import android.view.View;

/**
 * 设置refreshing标志，显示noFollowView并隐藏followView
 */
final class ShowLoadingRunnable implements Runnable {

	private MeMeView owner;

	ShowLoadingRunnable(MeMeView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.refreshing = true;
		owner.noFollowView.setVisibility(View.VISIBLE);
		owner.followView.setVisibility(View.GONE);
	}

}
