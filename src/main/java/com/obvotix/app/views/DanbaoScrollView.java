/*
 * A ListView that also passes each touch event to a GestureDetector. Every gesture callback does
 * nothing or returns false, so the list still scrolls and handles taps as a plain ListView.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class DanbaoScrollView extends ListView implements GestureDetector.OnGestureListener
{
	
	private GestureDetector gestureDetector = null;	
	private RelativeLayout overlayLayout = null;	
	private int swipeThreshold = 50;	
	private ScaleView scaleView = null;

	public DanbaoScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestureDetector = new GestureDetector(this);
	}		

	public boolean onTouchEvent(MotionEvent event)
	{
		// The detector's result is ignored; only the ListView's own handling decides whether the
		// event is consumed.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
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
		return false;		
	}


	@Override
	public void onLongPress(MotionEvent e)
	{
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
