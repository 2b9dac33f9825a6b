/*
 * Scroll listener that asks AddMetionActivity for more search results when the scroll state
 * changes while the last row is visible.
 */
package com.obvotix.app.activity;

import android.widget.AbsListView;

final class MentionScrollListener
		implements AbsListView.OnScrollListener {
	private AddMetionActivity activity;
	private int lastVisibleIndex;

	MentionScrollListener(AddMetionActivity activity) {
		this.activity = activity;
		this.lastVisibleIndex = -1;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
		// For example, first visible 10 with 5 visible gives index 14, which matches the end only
		// for a list of 15 rows.
		this.lastVisibleIndex = (visibleItemCount + firstVisibleItem - 1);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// Checked on every scroll state change, and only while no search is loading and searchType
		// is not 0. The query is the trimmed text of the search box.
		if ((!this.activity.loading2)
				&& (this.activity.searchType != 0)) {
			if (this.lastVisibleIndex == view.getCount() - 1) {
				String query = this.activity.searchEditText.getText().toString().trim();
				this.activity.startSearch(query, false);
			}
		}
	}
}
