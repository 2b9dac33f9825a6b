package com.obvotix.app.activity;

import android.widget.AbsListView;

/**
 * Loads older messages when the list is scrolled to the top.
 */
final class PrivateMessageScrollListener
		implements AbsListView.OnScrollListener {
	private PrivateMessageThreadActivity activity;

	PrivateMessageScrollListener(PrivateMessageThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
		// onScroll fires repeatedly while the first row stays visible, so a new task can start on
		// every call.
		if (firstVisibleItem == 0) {
			new PrivateMessageTask(this.activity).execute(new Void[0]);
		}
	}
}
