/*
 * Lays its children left to right, each exactly as wide as the flow, and scrolls horizontally
 * between them. fillViews keeps a window of at most 2*sideBuffer+1 adapter views around
 * currentAdapterIndex, and firstPosition maps child index to adapter position. A drag moves the
 * scroll directly. On release, snapTo animates with the Scroller to the nearest child or the one
 * flung toward. When that animation ends on another child, computeScroll shifts the window so the
 * new view is back in the middle and notifies the listeners. Selection changes and data changes
 * also go through fillViews.
 */
package com.obvotix.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.obvotix.StyleableIds;

import java.util.ArrayList;

/**
 * Shows one adapter view at a time, side by side in a horizontal strip; a swipe moves to the
 * neighbouring view. Only the shown view and up to sidebuffer views on each side are kept as
 * children. The indicator follows the scroll (onScrolled) and the listener hears each switch
 * (onSwitched).
 */
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * In pixels per second: a release faster than this moves one view in the fling's direction,
	 * even when less than half a view was dragged.
	 */
	private static final int SNAP_VELOCITY = 1000;

	Adapter adapter;
	/** Child index of the shown view. */
	int currentBufferIndex = 0;
	/** Adapter position of the shown view. */
	int currentAdapterIndex = 0;
	/** Restores the selection once the first layout has given the flow its width. */
	OnGlobalLayoutListener layoutListener = new ViewFlowLayoutListener(this);

	/**
	 * Number of views kept on each side of the shown one; 2 unless the first styleable attribute
	 * gives another value.
	 */
	private int sideBuffer;
	/**
	 * Adapter position of child 0, so a view's position is firstPosition plus its child index.
	 */
	private int firstPosition = 0;
	private DataSetObserver dataObserver;
	private FlowIndicator indicator;
	private SwipeListener switchListener;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int maxVelocity;
	/**
	 * X of the previous move event, used for the step-by-step scroll while dragging.
	 */
	private float lastX;
	private float downX;
	private float downY;
	private boolean dragging = false;
	/**
	 * Child index that a running snap is heading to, or -1 for none; computeScroll reads it once
	 * the animation ends.
	 */
	private int nextScreen = -1;

	public ViewFlow(Context context) {
		super(context);
		sideBuffer = 2;
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrsThird);
		sideBuffer = a.getInt(0, 2);
		a.recycle();
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public final void setFlowIndicator(FlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	public final void setOnViewSwitchListener(SwipeListener listener) {
		switchListener = listener;
	}

	/**
	 * Number of adapter views, one indicator dot each.
	 */
	public final int getViewsCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * Shows the adapter's views starting at initialPosition.
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		// Drops the old adapter's observer first, so later changes to that adapter no longer
		// rebuild this flow.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(dataObserver);
		this.adapter = adapter;
		if (adapter != null) {
			dataObserver = new ViewFlowDataObserver(this);
			adapter.registerDataSetObserver(dataObserver);
		}
		// Removing the old children first means fillViews finds nothing to reuse from the previous
		// adapter and builds every view fresh.
		removeAllViewsInLayout();
		// Needed because getWidth is 0 before the first layout, so the scrollTo inside fillViews
		// cannot yet place the shown view.
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		setSelection(initialPosition);
	}

	@Override
	public View getSelectedView() {
		// Returns null while the buffer is empty.
		return currentBufferIndex < getChildCount() ? getChildAt(currentBufferIndex) : null;
	}

	/**
	 * Jumps to the view at position without animation; the switch listener is not told.
	 */
	@Override
	public void setSelection(int position) {
		// Stops any running snap and drops its target, so computeScroll does not shift the window
		// afterwards.
		scroller.forceFinished(true);
		nextScreen = -1;
		currentAdapterIndex = position;
		fillViews(false);
	}

	/**
	 * Rebuilds the children after the adapter's data changed.
	 */
	static void refreshViews(ViewFlow flow) {
		// Passing rebind as true makes the adapter rebind the views that are kept as well, since
		// their data may have changed.
		flow.fillViews(true);
	}

	/**
	 * Makes the children the views from currentAdapterIndex - sideBuffer to currentAdapterIndex +
	 * sideBuffer. Views already shown for a position are kept (rebound through the adapter when
	 * rebind is set); views that fall out of range are handed to the adapter as convertViews.
	 */
	private void fillViews(boolean rebind) {
		// Keys the current children by adapter position, so views that are still in range can be
		// reused.
		SparseArray<View> shown = new SparseArray<View>();
		for (int i = 0; i < getChildCount(); i++)
			shown.put(firstPosition + i, getChildAt(i));
		// Removes the children without a layout pass; the requestLayout at the end covers the new
		// set in one pass.
		removeAllViewsInLayout();
		int count = getViewsCount();
		// With an empty or null adapter the flow has no children and its indices are reset, while
		// currentAdapterIndex keeps its value.
		if (count == 0) {
			firstPosition = 0;
			currentBufferIndex = 0;
			requestLayout();
			return;
		}
		// Clamps the target into range; with 3 views, position 7 becomes 2.
		currentAdapterIndex = Math.max(0, Math.min(currentAdapterIndex, count - 1));
		// Example: count 10, sideBuffer 2, current 1 gives first 0 and last 3, and the shown view
		// ends up at child index 1.
		int first = Math.max(0, currentAdapterIndex - sideBuffer);
		int last = Math.min(count - 1, currentAdapterIndex + sideBuffer);
		ArrayList<View> spare = new ArrayList<View>();
		// Views that have left the window become convertViews, handed out in order to positions
		// that have no view yet.
		for (int i = 0; i < shown.size(); i++) {
			int position = shown.keyAt(i);
			if (position < first || position > last)
				spare.add(shown.valueAt(i));
		}
		for (int position = first; position <= last; position++) {
			View view = shown.get(position);
			if (view == null)
				view = adapter.getView(position, spare.isEmpty() ? null : spare.remove(0), this);
			else if (rebind)
				view = adapter.getView(position, view, this);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Children without layout params get fill-parent params; onMeasure still sets their
			// width to the flow's width.
			if (params == null)
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			// Passes true so no layout is requested per child, since one requestLayout follows.
			addViewInLayout(view, -1, params, true);
		}
		firstPosition = first;
		currentBufferIndex = currentAdapterIndex - first;
		requestLayout();
		// Keeps the same view on screen after the window shifts: the shown view is now child
		// currentBufferIndex, at x = index * width.
		scrollTo(currentBufferIndex * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child is measured to exactly the flow's width. The height is that of the tallest
		// child, unless the spec is exact, and an AT_MOST spec caps it.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY)
			height = MeasureSpec.getSize(heightMeasureSpec);
		else if (heightMode == MeasureSpec.AT_MOST)
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans from i*width to (i+1)*width; with width 480, child 2 covers 960 to
			// 1440, so scrollX 960 shows it.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The indicator gets the position along the whole adapter, not just the buffer.
		if (indicator != null)
			indicator.onScrolled(l + firstPosition * getWidth());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no children the touch passes through unhandled.
		if (getChildCount() == 0)
			return false;
		// The tracker also receives the events seen by the intercept, so the fling velocity at
		// release includes movement from before the flow took the touch.
		trackVelocity(ev);
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = y;
			// A touch during a snap catches the strip where it is.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a mostly horizontal move takes the touch from the page.
			if (!dragging && Math.abs(x - downX) > touchSlop
					&& Math.abs(x - downX) > Math.abs(y - downY)) {
				// Once this is true the intercept returns it and the child receives a cancel;
				// later events come to onTouchEvent.
				dragging = true;
				// Restarting lastX here keeps the slop distance out of the first scroll step.
				lastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		trackVelocity(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch during a snap stops it where it is; the release snaps again.
			scroller.forceFinished(true);
			nextScreen = -1;
			downX = lastX = x;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Uses the same slop test without the vertical check, because the flow already owns
			// the gesture here.
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
				lastX = x;
			}
			if (dragging) {
				// A finger moving left makes x fall, which gives a positive dx and scrolls toward
				// higher child indices.
				int dx = (int) (lastX - x);
				lastX = x;
				// The scroll is clamped to the buffer: 5 children at width 480 allow 0 to 1920.
				int max = (getChildCount() - 1) * getWidth();
				scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Picks the child nearest the centre: with width 480, scrollX 700 gives (700+240)/480
			// = 1 and 750 gives 2. Math.max avoids dividing by zero before layout.
			int screen = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
			if (dragging && ev.getAction() == MotionEvent.ACTION_UP) {
				velocityTracker.computeCurrentVelocity(1000, maxVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				// Positive velocity means the finger moved right, so the previous view is chosen.
				// A fling moves at most one view from the shown one; e.g. velocity 1500 at buffer
				// index 2 gives screen 1.
				if (velocity > SNAP_VELOCITY && currentBufferIndex > 0)
					screen = currentBufferIndex - 1;
				else if (velocity < -SNAP_VELOCITY && currentBufferIndex < getChildCount() - 1)
					screen = currentBufferIndex + 1;
			}
			// The clamp covers a scroll past either end. snapTo runs even without a drag, so a tap
			// during a snap still settles on a view.
			snapTo(Math.max(0, Math.min(getChildCount() - 1, screen)));
			dragging = false;
			// The tracker is released at the end of each gesture; trackVelocity obtains a new one
			// on the next event.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			return true;
		}
		return true;
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
	}

	private void snapTo(int screen) {
		nextScreen = screen;
		int dx = screen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel, capped at 500 ms: 120 px takes 240 ms and 480 px takes
		// 500 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 500));
		// The redraw leads to computeScroll, which moves the strip step by step while the Scroller
		// runs.
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps frames coming until the Scroller reports that it has finished.
			postInvalidate();
		} else if (nextScreen != -1) {
			int screen = nextScreen;
			// Cleared first so the switch is handled only once, even though the scrollTo inside
			// fillViews brings more redraws.
			nextScreen = -1;
			if (screen != currentBufferIndex) {
				// The snap has ended on a neighbour: it becomes the shown view and the buffer
				// moves with it.
				currentAdapterIndex += screen - currentBufferIndex;
				// Example: adapter index 5 at buffer index 2, snapped to child 3, gives
				// currentAdapterIndex 6. fillViews then keeps positions 4 to 8 and puts the shown
				// view back at child 2.
				fillViews(false);
				// Listeners receive the newly shown view, read after the window has moved.
				View view = getChildAt(currentBufferIndex);
				if (switchListener != null)
					switchListener.onSwitched(view, currentAdapterIndex);
				if (indicator != null)
					indicator.onSwitched(view, currentAdapterIndex);
			}
		}
	}
}
