/*
 * Shows a pull by growing the list's own top padding, with no separate header: the padding is half
 * of the finger's downward travel since the list was first at its top. A release at or past
 * pullDistance fixes the padding at that value, sets refreshing and calls onReady. While
 * refreshing, every touch goes straight to ListView. onRefreshComplete clears the flag and the
 * padding.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with pull-down-to-refresh: pulling down while the first row is at the top moves the
 * list down, and releasing far enough tells the OnDataReadyListener (onReady()); the pull stays
 * open until onRefreshComplete().
 */
public class PullToRefreshListView extends ListView {
	private OnDataReadyListener refreshListener;
	private int pullDistance;
	/**
	 * -1 means no pull is being tracked; otherwise it is the Y at which the list was first seen at
	 * its top during this gesture.
	 */
	private float downY = -1;
	private boolean refreshing = false;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp in pixels: 100 px at density 2.0, which needs 200 px of finger travel because the
		// pull moves at half speed.
		pullDistance = (int) (50 * getResources().getDisplayMetrics().density);
	}

	public final void setOnRefreshListener(OnDataReadyListener listener) {
		refreshListener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
	}

	private boolean atTop() {
		// True when the list is empty, or when the first row is shown with its top no higher than
		// the top padding.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = atTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A gesture that began mid-list starts tracking from the point where the list
				// reaches its top.
				if (downY < 0 && atTop())
					downY = ev.getY();
				if (downY >= 0) {
					// The list follows the finger at half speed through its top padding.
					int pull = Math.max(0, (int) (ev.getY() - downY) / 2);
					setPadding(getPaddingLeft(), pull, getPaddingRight(), getPaddingBottom());
					// Returning early keeps ListView from scrolling while a pull is shown; at zero
					// pull the list scrolls as usual.
					if (pull > 0)
						return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downY >= 0) {
					int pull = (int) (ev.getY() - downY) / 2;
					// Only a real release can start a refresh; a cancel at the same distance just
					// closes the pull.
					if (ev.getAction() == MotionEvent.ACTION_UP && pull >= pullDistance) {
						refreshing = true;
						setPadding(getPaddingLeft(), pullDistance, getPaddingRight(), getPaddingBottom());
						if (refreshListener != null)
							refreshListener.onReady();
					} else {
						setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
					}
					// A pull is not a click on the row under the finger.
					if (pull > 0)
						ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
