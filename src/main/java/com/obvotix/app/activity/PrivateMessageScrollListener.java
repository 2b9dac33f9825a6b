package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.widget.AbsListView;

/**
 * Loads older messages when the list is scrolled to the top.
 */
final class PrivateMessageScrollListener
		implements AbsListView.OnScrollListener {
	private PrivateMessageThreadActivity activity;
	private PrivateMessageTask task;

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
		// onScroll fires repeatedly while the first row stays visible, so a new task starts only
		// when no earlier one is still running.
		if (firstVisibleItem == 0
				&& (this.task == null || this.task.getStatus() == AsyncTask.Status.FINISHED)) {
			this.task = new PrivateMessageTask(this.activity);
			this.task.execute(new Void[0]);
		}
	}
}
