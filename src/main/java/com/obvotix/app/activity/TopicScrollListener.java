package com.obvotix.app.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Endless-scroll listener for TopicActivity that starts a TopicLoadTask once the last row comes
 * into view.
 */
final class TopicScrollListener
		implements AbsListView.OnScrollListener {
	private TopicActivity activity;

	TopicScrollListener(TopicActivity activity) {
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
		// For example, first item 20 plus 10 visible equals a total of 30. loading is set before
		// the task, so repeated onScroll calls start no second load, and no load starts while
		// reachedEnd is set.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& (!this.activity.loading)
				&& (!this.activity.reachedEnd)) {
			this.activity.loading = true;
			this.activity.footerView.setVisibility(View.VISIBLE);
			new TopicLoadTask(this.activity).execute(new Void[0]);
		}
	}
}
