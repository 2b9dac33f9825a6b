/*
 * Keeps a header TextView as child 0, with a negative top margin equal to its height so it sits
 * just above the visible area; a pull raises that margin. onInterceptTouchEvent takes a downward
 * drag from the child once it passes the touch slop while childAtTop holds. onTouchEvent then
 * moves the header by half the drag and switches its text between pull, release and loading.
 * notifyRefresh is the hook that subclasses override to call their own listener type.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotix.R;

/**
 * Pull-down-to-refresh container around one child (a PhotoScrollView, ListView or ScrollView).
 * Pulling down while the child is at its top slides a header in; releasing with the header fully
 * shown starts a refresh and tells the listener. onRefreshComplete() or reset() put the header
 * away again.
 */
public class RefreshView extends LinearLayout {
	private TextView header;
	private int headerHeight;
	private int touchSlop;
	/**
	 * Y of the last ACTION_DOWN. The intercept and the pull both measure from it, so a pull's
	 * distance includes the slop.
	 */
	private float downY;
	/**
	 * The intercept returns this flag, so once it turns true the rest of the gesture goes to
	 * onTouchEvent.
	 */
	private boolean dragging = false;
	/**
	 * True from a qualifying release until reset; no new pull can start while it is set.
	 */
	private boolean refreshing = false;
	private OnPageChangeListener listener;

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(R.string.refresh_pull);
		// The header sits above the top edge; the child inflated from XML follows it at index 1.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, headerHeight);
		lp.topMargin = -headerHeight;
		addView(header, 0, lp);
	}

	public final void setRefreshListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public final void setOnRefreshListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Called when a pull is released far enough.
	 */
	void notifyRefresh() {
		// Here the callback is onPageSelected of an OnPageChangeListener; PullView and PullView2
		// override this method to call their own listeners instead.
		if (listener != null)
			listener.onPageSelected();
	}

	public final void onRefreshComplete() {
		reset();
	}

	/**
	 * Ends the refresh or pull and hides the header.
	 */
	public final void reset() {
		refreshing = false;
		dragging = false;
		setHeaderOffset(0);
		header.setText(R.string.refresh_pull);
	}

	private void setHeaderOffset(int offset) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		// An offset of 0 hides the header fully (margin -headerHeight) and an offset of
		// headerHeight shows it fully (margin 0). In between, part of the header shows and the
		// child below moves down by the same amount.
		lp.topMargin = offset - headerHeight;
		header.setLayoutParams(lp);
	}

	private boolean childAtTop() {
		// With only the header present there is no child to scroll, so a pull is always allowed.
		if (getChildCount() < 2)
			return true;
		View child = getChildAt(1);
		// A list counts as at its top when its first row is shown at or below the padding; any
		// other view counts when it is not scrolled.
		if (child instanceof AdapterView) {
			AdapterView list = (AdapterView) child;
			return list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return child.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A downward move past the touch slop with the child at its top becomes a pull.
			if (!refreshing && ev.getY() - downY > touchSlop && childAtTop())
				dragging = true;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child takes the down event; returning true keeps the rest of the
			// gesture coming here.
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Repeats the intercept test for gestures that arrive here directly without passing
			// through a child.
			if (!dragging && !refreshing && ev.getY() - downY > touchSlop && childAtTop())
				dragging = true;
			if (dragging) {
				// The header follows the finger at half speed.
				int offset = Math.max(0, (int) (ev.getY() - downY) / 2);
				setHeaderOffset(offset);
				header.setText(offset >= headerHeight ? R.string.refresh_release : R.string.refresh_pull);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Uses the same half distance as the move; a cancel never starts a refresh.
				if (ev.getAction() == MotionEvent.ACTION_UP && (int) (ev.getY() - downY) / 2 >= headerHeight) {
					refreshing = true;
					// The header stays fully shown during loading until onRefreshComplete or
					// reset.
					setHeaderOffset(headerHeight);
					header.setText(R.string.refresh_loading);
					notifyRefresh();
				} else {
					reset();
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
