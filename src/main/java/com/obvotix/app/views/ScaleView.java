/*
 * Wraps one ScrollView or ListView and gives it an elastic pull at its bottom: once the content
 * has reached its end and the finger keeps moving up, this view intercepts, follows the finger
 * through GestureDetector.onScroll, and on release animates scrollY back to 0 over 500 ms. Other
 * children are still added but logged as errors, and only contentView is measured.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

public class ScaleView extends ViewGroup implements GestureDetector.OnGestureListener {
	private Scroller scroller;
	private float lastY;
	private int duration = 500;
	private int touchSlop = 5;

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(this);
	}

	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof ScrollView || child instanceof ListView) {
			this.contentView = child;
			this.contentView.setPadding(0, 0, 0, 5);
		} else {
			Log.e("magic", "content View must be ScrollView or ListView...");
		}
		super.addView(child, index, params);
	}

	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	private View contentView;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw positions are compared, so in practice this holds when the finger is more than
			// touchSlop above its down point, e.g. lastY 400 and y 390.
			if (Math.abs(y) < Math.abs(lastY - touchSlop)) {
				View view = contentView;
				boolean atMostOfBottom = false;
				if (view instanceof ListView) {
					ListView listView = (ListView) view;
					// The list is at its bottom when the last adapter item is on screen, e.g.
					// first visible position 10 plus 5 children equals 15 items.
					atMostOfBottom = listView.getFirstVisiblePosition()
							+ listView.getChildCount() == listView.getCount();
				} else if (view instanceof ScrollView) {
					ScrollView scrollView = (ScrollView) view;
					int itemCount = scrollView.getChildAt(0).getHeight();
					// The scroll view is at its bottom once its offset plus its visible height
					// reaches the child's height, e.g. 400 + 800 >= 1200.
					atMostOfBottom = scrollView.getScrollY()
							+ scrollView.getHeight() >= itemCount;
				}
				if (atMostOfBottom) {
					// The event is replayed as DOWN so that GestureDetector starts a fresh gesture
					// here before this view takes it over.
					ev.setAction(MotionEvent.ACTION_DOWN);
					onTouchEvent(ev);
					return true;
				}
			}
			if (Math.abs(y) > Math.abs(lastY - touchSlop)) {
				// On other moves, a DOWN copy re-anchors the detector without intercepting; the
				// copy is recycled because obtain created it.
				MotionEvent down = MotionEvent.obtain(ev);
				down.setAction(MotionEvent.ACTION_DOWN);
				onTouchEvent(down);
				down.recycle();
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			View child = this.getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			child.layout(0, top, childWidth, top + childHeight);
			top += childHeight;
		}
	}

	public void onLongPress(MotionEvent e) {
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int totalHeight = 0;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
		totalHeight += contentView.getMeasuredHeight();
		setMeasuredDimension(width, totalHeight);
	}

	private MarkerInterface listener = null;

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceY is the previous Y minus the current one, so dragging up makes scrollY positive
		// and opens space below the content.
		scrollBy(0, (int) distanceY);
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private int flingDistance = 50;

	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP) {
			// Every ACTION_UP snaps back to scrollY 0, whether or not any pull happened.
			int from = getScrollY();
			int dist = -from;
			scroller.startScroll(0, from, 0, dist, duration);
			invalidate();
		}
		return gestureDetector.onTouchEvent(ev);
	}

	private GestureDetector gestureDetector;
	private boolean enabled = true;
}
