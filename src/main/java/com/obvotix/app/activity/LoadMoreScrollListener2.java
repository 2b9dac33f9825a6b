/*
 * Scroll listener for MyFollowsActivity's two tabs that starts loading the next page when the list
 * comes to rest on the row after its data. Tab 0 pages users through MyFollowsRefreshTask and tab
 * 1 pages magazines through FollowsRefreshTask. Each tab's loading and no-more flags stop a second
 * load from starting.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.AbsListView;

import com.obvotix.app.FeedCache;

final class LoadMoreScrollListener2 implements AbsListView.OnScrollListener {

	private MyFollowsActivity activity;

	LoadMoreScrollListener2(MyFollowsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView list, int scrollState) {
		// Loads begin only after scrolling settles.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			switch (this.activity.tabIndex) {
			case 0:
				// Matching the data size means the row just past the last item is visible: with 20
				// users, position 20. Users are counted in the static FeedCache.promoItems, not in
				// an activity field.
				if (list.getLastVisiblePosition() == FeedCache.promoItems.size()
						&& !this.activity.loadingUsers
						&& !this.activity.noMoreUsers) {
					this.activity.userFooterView.setVisibility(View.VISIBLE);
					new MyFollowsRefreshTask(this.activity).execute(new Void[0]);
				}
				
				break;
			case 1:
				if (list.getLastVisiblePosition() == this.activity.magazineList
						.size()
						&& !this.activity.loadingMagazines
						&& !this.activity.noMoreMagazines) {
					this.activity.magazineFooterView
							.setVisibility(View.VISIBLE);
					new FollowsRefreshTask(this.activity).execute(new Void[0]);
				}
			}
		}
	}
}
