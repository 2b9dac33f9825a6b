/*
 * Drives paging for the inline banner's list. Once the user scrolls a list that does not fit on
 * screen, the footer spinner and its text appear. When scrolling then stops near the end and no
 * load is running, the next page is requested with a fresh page callback.
 */
package com.solsalio.view;

import android.view.View;
import android.widget.AbsListView;

import com.download.common.ResourceHelper;
import com.es.promo.RequestConfig;

public final class BannerScrollListener implements AbsListView.OnScrollListener {
	final InlineBanner owner;
	/**
	 * Set to true once the first item is at the top and every item is visible. Nothing here clears
	 * it, so a list that once fit never pages through this listener.
	 */
	private boolean allVisible;
	RequestConfig request;

	public BannerScrollListener(InlineBanner owner, RequestConfig request) {
		this.owner = owner;
		this.allVisible = false;
		this.request = request;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0 && visibleItemCount == totalItemCount) {
			this.allVisible = true;
		}

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!this.allVisible) {
			if (owner.footerIcon.getVisibility() != View.VISIBLE) {
				owner.footerIcon.setVisibility(View.VISIBLE);
				ResourceHelper.init(owner.context);
				owner.footerText.setText(ResourceHelper.getStringId("exchange_more"));
			}

			// Loads only when scrolling is idle and the last visible position is within two of the
			// count. For example, a count of 12 (items plus footer) with last visible position 10
			// gives 2, which passes.
			if (!request.loading && Math.abs(owner.listView.getLastVisiblePosition() - owner.listView.getCount()) <= 2 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				PageLoadCallback2 listener = new PageLoadCallback2(this);
				// The loading flag is set before the request, so no second request starts
				// while one is in flight.
				request.loading = true;

				// loadBanner resets pageIndex to 0, so this raises it to 1 and then 2: the first
				// scroll load asks for page 2.
				if (this.request.pageIndex <= 0) {
					this.request.pageIndex = 1;
				}
				this.request.pageIndex++;
				this.request.load(owner.context, listener);
			}
		}

	}
}
