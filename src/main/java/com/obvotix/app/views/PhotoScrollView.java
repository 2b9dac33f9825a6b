/*
 * A ScrollView whose single vertical LinearLayout holds an optional header, a WaterfallLayout and
 * a load-more footer. setContent builds that stack and links the WaterfallLayout back to this
 * view; scroll offsets are then forwarded to it, and a ScrollStateCallback is told when the top or
 * the exact bottom is reached. setContent must run before any scrolling or setFooterVisible call,
 * since both use the views it sets.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obvotix.R;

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

	public PhotoScrollView(Context context,
			AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setVerticalFadingEdgeEnabled(false);
		this.container = new LinearLayout(getContext());
		this.container.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// ScrollView accepts only one direct child, so all content goes into this container.
		addView(this.container, layoutParams);
	}

	public final ScrollStateCallback getLoadMoreListener() {
		return this.loadMoreListener;
	}

	public final void setContent(View headerView, WaterfallLayout scrollListener) {
		this.headerView = headerView;
		this.scrollListener = scrollListener;
		// Because footerView is cleared here, the branch below always inflates a new footer, adds
		// it last and hides it.
		footerView = null;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (this.headerView != null) {
			container.addView(headerView, layoutParams);
		}
		if (this.scrollListener != null) {
			container.addView(scrollListener, layoutParams);
			this.scrollListener.setScrollView(this);
		}
		if (this.footerView != null) {
			container.addView(null, layoutParams);
		}else {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(
					R.layout.loadmorelayout, null);
			container
					.addView(footerView, layoutParams);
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
			i = 4;
		}
		// 0 and 4 are View.VISIBLE and View.INVISIBLE; the change is posted to the footer's
		// message queue rather than applied directly.
		this.footerView.post(new VisibilityRunnable(this, i));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl,
			int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		this.scrollListener.onScrollChanged(t);
		// scrolled to the bottom of the content
		boolean atBottom = getScrollY() + getHeight() == getChildAt(0)
				.getHeight();
		// The bottom check uses exact equality: with a 2000-pixel child and an 800-pixel view, the
		// end event fires only at scrollY 1200.
		if ((atBottom) && (loadMoreListener != null)) {
			loadMoreListener.onScrollEnd();
		}
		// The start event fires each time the scroll offset returns to 0.
		if ((t == 0) && (loadMoreListener != null)) {
			loadMoreListener.onScrollStart();
		}
	}
}
