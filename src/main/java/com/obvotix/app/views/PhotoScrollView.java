package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obvotix.R;

/**
 * ScrollView whose only child is a vertical container holding header, waterfall and footer, in
 * that order.
 */
public class PhotoScrollView extends ScrollView
{
	private LinearLayout container;
	private WaterfallLayout scrollListener;
	private View headerView;
	View footerView;
	private ScrollStateCallback loadMoreListener;

	public PhotoScrollView(Context ctx, AttributeSet attrs)
	{
		super(ctx, attrs);
		init();
	}

	public PhotoScrollView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		init();
	}

	private void init() {
		setVerticalFadingEdgeEnabled(false);
		this.container = new LinearLayout(getContext());
		this.container.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(this.container, localLayoutParams);
	}

	public final ScrollStateCallback getLoadMoreListener() {
		return this.loadMoreListener;
	}

	/**
	 * Views are appended to the container and nothing is removed first, so calling this twice adds
	 * duplicate children.
	 */
	public final void setContent(View headerView, WaterfallLayout scrollListener) {
		this.headerView = headerView;
		this.scrollListener = scrollListener;
		footerView = null;
		ViewGroup.LayoutParams localLayoutParams1 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (this.headerView != null) {
			container.addView(headerView, localLayoutParams1);
		}
		if (this.scrollListener != null) {
			container.addView(scrollListener, localLayoutParams1);
			this.scrollListener.setScrollView(this);
		}
		// footerView was set to null just above, so this always inflates a new footer, which
		// starts invisible.
		if (this.footerView != null) {
			container.addView(null, localLayoutParams1);
		}else {
			LayoutInflater localLayoutInflater = (LayoutInflater) getContext()
					.getSystemService("layout_inflater");
			footerView = localLayoutInflater.inflate(
					R.layout.loadmorelayout, null);
			container
					.addView(footerView, localLayoutParams1);
			footerView.setVisibility(View.INVISIBLE);
		}
	}

	public final void setLoadMoreListener(ScrollStateCallback loadMoreCallback) {
		this.loadMoreListener = loadMoreCallback;
	}

	public final void setFooterVisible(boolean visible) {
		int i;
		if (visible) {
			i = 0;
		} else {
			// 4 is View.INVISIBLE, so the footer keeps its space while hidden.
			i = 4;
		}
		// The change is posted to the footer's queue. footerView must exist, which means
		// setContent has to run first.
		this.footerView.post(new VisibilityRunnable(this, i));
	}

	@Override
	protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		// scrollListener must have been set through setContent, or this call throws.
		this.scrollListener.onScrollChanged(paramInt2);
		// scrolled to the bottom of the content
		boolean bool = getScrollY() + getHeight() == getChildAt(0)
				.getHeight();
		if ((bool) && (loadMoreListener != null)) {
			loadMoreListener.onScrollEnd();
		}
		if ((paramInt2 == 0) && (loadMoreListener != null)) {
			loadMoreListener.onScrollStart();
		}
	}
}
