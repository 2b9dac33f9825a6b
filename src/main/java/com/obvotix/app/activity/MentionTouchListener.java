/*
 * Touch listener that switches AddMetionActivity into search mode on any touch. It hides the
 * header bar, web view and loading view, and shows the search type row and the relabelled search
 * button.
 */
package com.obvotix.app.activity;

import android.view.MotionEvent;
import android.view.View;

final class MentionTouchListener
		implements View.OnTouchListener {
	private AddMetionActivity activity;

	MentionTouchListener(AddMetionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v,
			MotionEvent event) {
		this.activity.headerBar.setVisibility(View.GONE);
		this.activity.searchTypeLayout.setVisibility(View.VISIBLE);
		this.activity.webView.setVisibility(View.GONE);
		this.activity.searchButton.setVisibility(View.VISIBLE);
		this.activity.searchButton.setText("取消");
		this.activity.webView.setVisibility(View.GONE);
		// Only searchType 1 swaps the result lists over to the users list; other types leave list
		// visibility as it was.
		if (this.activity.searchType == 1) {
			this.activity.goodsListView.setVisibility(View.GONE);
			this.activity.groupListView
					.setVisibility(View.GONE);
			this.activity.usersListView.setVisibility(View.VISIBLE);
		}
		this.activity.loadingView.setVisibility(View.GONE);
		// Returning false lets the touched view go on handling the event normally.
		return false;
	}
}
