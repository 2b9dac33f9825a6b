/*
 * A ScrollView that calls the onCancelled method of a registered OnRetryListener whenever a scroll
 * change leaves the top edge at zero. With no listener set it behaves as a plain ScrollView.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MeilishuoScrollView extends ScrollView {

	private OnRetryListener scrollListener = null;

	public MeilishuoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setScrollListener(OnRetryListener onRetryListener) {
		this.scrollListener = onRetryListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		@SuppressWarnings("unused")
		int scrollY = getScrollY();
		@SuppressWarnings("unused")
		int height = getHeight();
		@SuppressWarnings("unused")
		int scrollRange = computeVerticalScrollRange();
		// t is the new vertical scroll offset, so this fires on each scroll change that lands at
		// the very top, not just once.
		if (t == 0 && scrollListener != null) {
			scrollListener.onCancelled();
		}
	}
}
