/*
 * Keeps RefreshView's gesture and only redirects notifyRefresh to OnRefreshable.refresh.
 * refreshComplete is an alias of onRefreshComplete that hides the header again.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around the reply list of a tweet page: a pull calls OnRefreshable.refresh().
 */
public class PullView2 extends RefreshView {
	private OnRefreshable refreshable;

	public PullView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setRefreshListener(OnRefreshable refreshable) {
		this.refreshable = refreshable;
	}

	public final void refreshComplete() {
		onRefreshComplete();
	}

	@Override
	void notifyRefresh() {
		if (refreshable != null)
			refreshable.refresh();
	}
}
