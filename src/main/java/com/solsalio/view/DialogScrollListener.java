/*
 * Pages the full-screen dialog's list. On the first scroll-state change of a list taller than the
 * screen, the footer becomes visible but not clickable. When scrolling stops within two rows of
 * the end and no load is running, the request is marked as loading and the next page is fetched
 * into a page callback.
 */
package com.solsalio.view;

import android.view.View;
import android.widget.AbsListView;

import com.download.common.Config;
import com.download.common.Logger;
import com.es.promo.RequestConfig;

public final class DialogScrollListener implements AbsListView.OnScrollListener {

	final ListDialog owner;
	RequestConfig request;
	private boolean allVisible;

	public DialogScrollListener(ListDialog owner, RequestConfig request) {
		this.owner = owner;
		allVisible = false;
		this.request = request;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Once the whole list has been seen from the top, paging stays off for the life of this
		// listener.
		if (firstVisibleItem == 0 && visibleItemCount == totalItemCount) {
			allVisible = true;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!this.allVisible) {
			if (owner.footerView.getVisibility() != View.VISIBLE) {
				owner.footerView.setVisibility(View.VISIBLE);
				owner.footerView.setClickable(false);
			}


			if (!request.loading && Math.abs(owner.listView.getLastVisiblePosition() - owner.listView.getCount()) <= 2 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				Logger.info(Config.logTag, "requesting next page...");
				PageLoadCallback listener = new PageLoadCallback(this);
				request.loading = true;
				// showItems resets pageIndex to 0, so this raises it to 1 and then 2: the first
				// load here asks for page 2.
				if (this.request.pageIndex <= 0) {
					this.request.pageIndex = 1;
				}
				this.request.pageIndex++;
				this.request.load(owner.context, listener);
			}
		}
	}
}
