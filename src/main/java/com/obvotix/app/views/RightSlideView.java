/*
 * Horizontal slide-out panel: the view is measured menuWidth wider than its spec and places its
 * single content child at x = menuWidth, so scrollX = menuWidth shows only the content and scrollX
 * = 0 uncovers a menu area at the left that is three quarters of AppConstants.minWidth wide.
 * toggle and finger drags move scrollX between these two ends through one Scroller, and isOpen and
 * the optional OnToggleListener follow each change. A 20-pixel gradient drawn just left of the
 * content serves as its shadow.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.obvotix.app.AppConstants;

public class RightSlideView extends ViewGroup {
	private Scroller scroller;
	private int lastX;
	private int lastY;
	private int menuWidth;
	private final int slideDuration = 500;
	private boolean isOpen = false;
	private boolean firstLayout = true;
	private GradientDrawable shadowDrawable;
	private OnToggleListener stateListener;

	public RightSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RightSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		this.scroller = new Scroller(getContext());
		this.setBackgroundColor(Color.TRANSPARENT);
		this.menuWidth = AppConstants.minWidth * 3 / 4;
		this.shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[]{0xffffff, 0xff999999});
		this.shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	public final void toggle() {
		// When open, it slides from 0 to menuWidth to close; when closed, it slides from menuWidth
		// back to 0. The listener then receives the new state.
		if (isOpen) {
			int distance = menuWidth;
			scroller.startScroll(0, 0, distance, 0, slideDuration);
		} else {
			int distance = menuWidth;
			scroller.startScroll(distance, 0, -distance, 0, slideDuration);
		}
		invalidate();
		isOpen = !isOpen;
		if (stateListener != null) {
			stateListener.onToggle(isOpen);
		}
	}

	public final void setStateListener(OnToggleListener onStateChange) {
		this.stateListener = onStateChange;
	}

	public void computeScroll() {
		if (scroller == null) {
			super.computeScroll();
			return;
		}
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		shadowDrawable.setBounds(menuWidth - 20, 0, menuWidth, this
				.getHeight());
		shadowDrawable.draw(canvas);
	}

	private boolean dragging = false;

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!dragging) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.lastX = x;
				this.lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltX = x - this.lastX;
				int deltY = y - this.lastY;
				// A move that stays within 50 pixels sideways is left to the children; if it has
				// also moved more than 30 pixels vertically, dragging is set and interception
				// stops until ACTION_UP.
				if (deltX <= 50 && deltX >= -50) {
					if (Math.abs(deltY) > 30) {
						this.dragging = true;
					}
					break;
				}
				// A sideways move of more than 50 pixels is rewritten as DOWN so that onTouchEvent
				// resets lastX here, and returning true takes over the gesture.
				ev.setAction(MotionEvent.ACTION_DOWN);
				onTouchEvent(ev);
				return true;
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			this.dragging = false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
		View child = getChildAt(0);
		child.layout(menuWidth, 0,
				menuWidth + child.getMeasuredWidth(), child
						.getMeasuredHeight());
		if (firstLayout) {
			scrollTo(menuWidth, 0);
			firstLayout = false;
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) + menuWidth;
		int height = MeasureSpec.getSize(heightMeasureSpec);
		View child = this.getChildAt(0);
		child.measure(widthMeasureSpec, heightMeasureSpec);

		this.setMeasuredDimension(width, height);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			int delt = x - lastX;
			// Dragging can open the menu but never pushes the content past its closed position at
			// scrollX = menuWidth; lastX only moves when a scroll happens.
			if (getScrollX() - delt < menuWidth) {
				scrollBy(-delt, 0);
				lastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
			int distance = 0;
			// Snaps to the nearer end, e.g. with menuWidth 360 and scrollX 240 it closes with
			// distance 120, taking 500 * 120 / 360 = 166 ms.
			if (getScrollX() > menuWidth / 2) {
				distance = menuWidth - getScrollX();
				if (isOpen) {
					isOpen = false;
					if (stateListener != null) {
						stateListener.onToggle(isOpen);
					}
				}
			} else {
				distance = -1 * getScrollX();
				if (!isOpen) {
					isOpen = true;
					if (stateListener != null) {
						stateListener.onToggle(isOpen);
					}
				}
			}
			scroller.startScroll(getScrollX(), 0, distance, 0,
					slideDuration * Math.abs(distance) / menuWidth);
			invalidate();
			break;
		default:
			break;
		}
		Rect frame = new Rect(0, 0, getWidth(), getHeight());
		// While open, touches left of menuWidth fall outside the frame and get View's default
		// handling; all other touches are consumed.
		if (isOpen)
			frame.left = menuWidth;
		if (!frame.contains(x, y)) {
			return super.onTouchEvent(event);
		}
		return true;
	}
}
