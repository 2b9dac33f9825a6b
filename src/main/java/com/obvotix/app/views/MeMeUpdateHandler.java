/*
 * Refreshes a MeMeView's lists and more-indicators from messages on the handler's thread. Message
 * 100000 updates the adapter of the current tab, 100002 shows the no-more view and 100003 shows
 * the has-more layout.
 */
package com.obvotix.app.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 更新MeMeView的列表，包括加载更多以后的刷新，以及是否还有更多的显示
 */
final class MeMeUpdateHandler extends Handler {

	private MeMeView owner;

	MeMeUpdateHandler(MeMeView view) {
		this.owner = view;
	}

	@Override
	public final void handleMessage(Message message) {

		if (message.what == 100000) {
			if (this.owner.loadingBar != null) {
				this.owner.loadingBar.setVisibility(View.GONE);
			}
			// A pageIndex outside 1 to 3 refreshes nothing and leaves initialized set.
			switch (this.owner.pageIndex) {
			case 1:
				this.owner.allAdapter.notifyDataSetChanged();
				this.owner.footerView.setVisibility(View.VISIBLE);
				// Clearing initialized releases the guard that LoadMoreScrollListener sets, which
				// allows the next end-of-list load; only tab 1 also shows the footer.
				this.owner.initialized = false;
				break;

			case 2:
				this.owner.pictureAdapter.notifyDataSetChanged();
				this.owner.initialized = false;
				break;

			case 3:
				this.owner.likeAdapter.notifyDataSetChanged();
				this.owner.initialized = false;
				break;
			}
		} else if (message.what == 100002) {
			this.owner.hasMoreLayout.setVisibility(View.GONE);
			this.owner.noMoreView.setVisibility(View.VISIBLE);
		} else if (message.what == 100003) {
			this.owner.hasMoreLayout.setVisibility(View.VISIBLE);
			this.owner.noMoreView.setVisibility(View.GONE);
		}
	}

}
