/*
 * A horizontal Gallery strip with no item spacing, a background drawable and 25 px side padding.
 * Each draw pass paints a centered indicator bitmap beneath the items and left and right arrow
 * bitmaps above them. setTouchEnabled(false) makes the strip refuse touch input.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.obvotix.R;

public class CategorySelector extends Gallery
{

	/**
	 * constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CategorySelector(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * constructor
	 * @param context
	 * @param attrs
	 */
	public CategorySelector(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	/**
	 * 初始化一些界面元素	 
	 */
	private void initView()
	{
		this.setSpacing(0);
		setBackgroundResource(R.drawable.scrollbar);
		// setPadding takes raw pixels, so the 25 px inset does not scale with screen density.
		setPadding(25, 0, 25, 0);
	}

	/**
	 * 是否响应触摸事件
	 */
	private boolean touchEnabled = true;

	/**
	 * While disabled, dispatchTouchEvent returns false without passing events to the Gallery.
	 */
	public final void setTouchEnabled(boolean enable)
	{
		touchEnabled = enable;
	}

	/**
	 * 是否自动滚动 (the server's auto_scroll flag)
	 */
	private boolean autoScroll = false;

	public final void setAutoScroll(boolean flag)
	{
		autoScroll = flag;
	}

	/**
	 * 绘制中间的手指头、左右的箭头滑动效果	 
	 */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// All three bitmaps are decoded from resources again on every draw pass.
		Bitmap finger = BitmapFactory.decodeResource(getResources(),
				R.drawable.scroll_menu_active);
		int width = finger.getWidth();
		int height = finger.getHeight();
		Rect src = new Rect(0, 0, width, height);
		// Centers the indicator horizontally; for example, a 480 px view and a 60 px bitmap give
		// left edge 210.
		int centerX = (this.getWidth() - width) / 2;
		Rect dest = new Rect(centerX, 0, centerX + width, height);
		canvas.drawBitmap(finger, src, dest, null);
		// The Gallery's children are drawn after the indicator and before the arrows, so items
		// cover the indicator and the arrows cover the items.
		super.dispatchDraw(canvas);

		Bitmap leftArrow = BitmapFactory.decodeResource(getResources(),
				R.drawable.arrow_left);
		width = leftArrow.getWidth();
		height = leftArrow.getHeight();
		src = new Rect(0, 0, width, height);
		// Centers each arrow vertically; the left arrow is inset 5 px from the left edge and the
		// right arrow 5 px from the right edge.
		int centerY = (int) ((this.getHeight() - height) / 2);
		dest = new Rect(5, centerY, 5 + width, centerY + height);
		canvas.drawBitmap(leftArrow, src, dest, null);

		Bitmap rightArrow = BitmapFactory.decodeResource(getResources(),
				R.drawable.arrow_right);
		width = rightArrow.getWidth();
		height = rightArrow.getHeight();
		src = new Rect(0, 0, width, height);
		int right = getWidth() - 5 - width;
		centerY = (int) ((this.getHeight() - height) / 2);
		dest = new Rect(right, centerY, right + width, centerY + height);
		canvas.drawBitmap(rightArrow, src, dest, null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (touchEnabled)
		{
			return super.dispatchTouchEvent(ev);
		}
		// When this returns false for a down event, the rest of that gesture is not sent to this
		// view.
		return false;
	}
}
