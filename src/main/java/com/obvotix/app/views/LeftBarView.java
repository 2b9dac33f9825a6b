/*
 * A two-pane sliding container. The left pane is a quarter of the width, and the right pane keeps
 * the full width and is placed after it. The first layout scrolls past the left pane so that only
 * the right one shows. A fast horizontal fling starts a Scroller animation that reveals or hides
 * the left pane, and computeScroll applies each frame.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class LeftBarView extends ViewGroup implements GestureDetector.OnGestureListener
{
	private int leftWidth;
	private View leftView;
	private View rightView;

	private boolean firstLayout;

	private Scroller scroller;

	/**
	 * Fling speed threshold in pixels per second.
	 */
	private final int flingVelocity = 1000;
	/**
	 * Open/close animation length in milliseconds.
	 */
	private final int scrollDuration = 650;
	/**
	 * Set when an animation starts, so it holds the target state rather than the current one.
	 */
	private boolean leftOpen = false;
	private GestureDetector gestureDetector;

	public LeftBarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		firstLayout = true;
		initGestures();
	}

	public LeftBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		firstLayout = true;
		initGestures();
	}

	private void initGestures()
	{
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(this);
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			// Scroll to the Scroller's current x, then request another frame until the animation
			// ends.
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The detector sees every event before the children, but its result does not affect
		// dispatch.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}
	
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		// Flings are ignored while an animation is running.
		if (scroller.isFinished())
		{
			if (velocityX > flingVelocity && !leftOpen)
			{
				// Opening animates scroll x from leftWidth to 0, for example 120 to 0 on a 480 px
				// screen.
				scroller.startScroll(leftWidth, 0, -leftWidth, 0,
						scrollDuration);
				invalidate();
				leftOpen = true;
			} else if ((velocityX < -flingVelocity) && (leftOpen))
			{
				scroller.startScroll(0, 0, leftWidth, 0, scrollDuration);
				invalidate();
				leftOpen = false;
			}
		}
		// Returning false reports the fling as not consumed.
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int height = this.getHeight();
		int width = this.getWidth();
		// getWidth includes leftWidth, so the right pane spans its full original width: with a 480
		// px width, it runs from 120 to 600.
		leftView.layout(0, 0, leftWidth, height);
		rightView.layout(leftWidth, 0, width, height);
		if (firstLayout)
		{
			// Only the first layout hides the left pane; later layouts keep the current scroll
			// position.
			scrollTo(leftWidth, 0);
		}
		firstLayout = false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Integer division, so 481 px gives a 120 px left pane.
		leftWidth = width / 4;
		int leftWidthSpec = MeasureSpec.makeMeasureSpec(leftWidth,
				MeasureSpec.EXACTLY);
		leftView.measure(leftWidthSpec, heightMeasureSpec);
		rightView.measure(widthMeasureSpec, heightMeasureSpec);
		// The group is measured leftWidth wider than the width it was given, to hold both panes
		// side by side.
		setMeasuredDimension(width + leftWidth, height);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
}
