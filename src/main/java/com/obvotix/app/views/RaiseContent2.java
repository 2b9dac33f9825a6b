/*
 * Stacks its children from top to bottom and slides the whole stack with a Scroller: a swipe up
 * reveals the detail view below the main view, and a swipe down hides it again. The first child
 * added becomes the main view, and each later one replaces detailView. Interception only watches
 * moves and returns ViewGroup's own answer, so children still receive the touches. Removing the
 * detail view turns interception off for good.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class RaiseContent2 extends ViewGroup {
	// 1: detail view hidden, 2: detail view shown
	int panelState = 1;
	private int touchSlop = 30;
	private float lastY;
	private boolean interceptEnabled = true;
	/**
	 * Extra pixels added to the detail height in both the reveal scroll and the hide scroll.
	 */
	public int extraOffset = 0;

	public RaiseContent2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	public RaiseContent2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller();
	}

	private Scroller scroller;
	private View mainView;
	View detailView;

	private void initScroller() {
		this.scroller = new Scroller(getContext());
	}

	/**
	 * Scrolls down by the detail height plus extraOffset over 800 ms, always starting from 0, e.g.
	 * 300 + 20 gives a 320-pixel slide.
	 */
	public final void showDetail() {
		scroller.startScroll(0, 0, 0, detailView.getMeasuredHeight()
				+ extraOffset, 800);
		this.panelState = 2;
	}

	/**
	 * The inverse of showDetail: scrolls back to the main view over 800 ms and hides the detail.
	 */
	public final void collapse() {
		// A delta equal to minus the current scrollY always ends at 0.
		scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 800);
		panelState = 1;
		invalidate();
		if (detailView.getVisibility() == View.VISIBLE)
			detailView.setVisibility(View.GONE);
	}

	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (getChildCount() == 0) {
			mainView = child;
		} else {
			detailView = child;
		}
		super.addView(child, index, params);
	}

	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			scrollTo(0, this.scroller.getCurrY());
			invalidate();
		}
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (interceptEnabled) {
			float y = ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Fires only for an upward move of more than 30 pixels since ACTION_DOWN; lastY is
				// not updated on moves, so one long swipe triggers once and panelState blocks any
				// repeat.
				if (lastY > touchSlop + y && panelState == 1) {
					showDetail();
					if (detailView.getVisibility() == View.GONE)
						detailView.setVisibility(View.VISIBLE);
					panelState = 2;
					this.invalidate();
				} else if (this.panelState == 2
						&& lastY < y && panelState == 2) {
					// Hides by reversing the reveal from the scroller's current Y; a downward move
					// of any size triggers it.
					int dy = -(detailView.getHeight() + extraOffset);
					this.scroller.startScroll(0, scroller.getCurrY(), 0, dy,
							800);
					panelState = 1;
					this.invalidate();
					if (detailView.getVisibility() == View.VISIBLE)
						detailView.setVisibility(View.GONE);
				}
				break;
			}
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	protected void onLayout(boolean changed, int left, int t, int right,
			int bottom) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			child.layout(0, top, width, top + height);
			top += height;
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int totalHeight = 0;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < this.getChildCount(); i++) {
			View child = this.getChildAt(i);
			this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
			totalHeight += child.getMeasuredHeight();
		}
		setMeasuredDimension(width, totalHeight);
	}

	public void removeView(View view) {
		super.removeView(view);
		if (view == detailView) {
			this.interceptEnabled = false;
		}
	}
}
