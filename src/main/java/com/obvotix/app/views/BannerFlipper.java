/*
 * A Gallery that shows the banners of a BannerSlot as a carousel, flips them on a timer and draws
 * a numbered dot per banner, plus an optional close button, on top. setBannerData sizes the view
 * from the slot's aspect ratio and installs the adapter. Attaching to a window starts the flip
 * timer, touching pauses it until the finger lifts, and detaching stops it and frees the close
 * bitmap. The helper listener, adapter and task classes receive this view in their constructors,
 * and autoFlipping and listener are package-visible.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.model.BannerSlot;
import com.obvotix.app.stats.ResultCallback;

public class BannerFlipper extends Gallery{
	
	BannerSlot bannerData;
	boolean autoFlipping = true;
    /**
     * Delay in milliseconds before each scheduled flip.
     */
    private int flipInterval =7000;
    private Runnable flipTask;
    private Paint fillPaint;
    private Paint textPaint;
    boolean enabled = true;
    /**
     * Dot geometry in pixels: each dot is 10 px square, dots sit 8 px apart and 3 px above the
     * bottom edge, and reservedSize is the text size of the number drawn in each dot.
     */
    private final int dotSize = 10;
    private final int dotSpacing = 8;
    private final int bottomMargin = 3;
    private final int reservedSize = 9;
    ResultCallback listener = null;
    private Bitmap closeButton;
    private Rect closeRect;
	public BannerFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public BannerFlipper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	
	public BannerFlipper(Context context) {
		super(context);
		initPaints();
	}	

	private void initPaints() {
		   fillPaint = new Paint();
		   textPaint = new Paint();
		   textPaint.setTextSize(reservedSize);
		   textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		   fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		   setFadingEdgeLength(0);
		   setSpacing(-1);
		   setOnItemClickListener(new BannerItemClickListener(this));
		   setOnItemSelectedListener(new BannerSelectionListener(this));
	}
	
	/**
	 * Each call creates a new task and posts it after flipInterval, and flipTask keeps only the
	 * latest one, which is the one removeCallbacks cancels.
	 */
	final void scheduleFlip() {
		   flipTask = new BannerFlipTask(this);
	       postDelayed(flipTask, flipInterval);
	}
	
	public final void setListener(ResultCallback rc){
		listener = rc;
	}
	
	public final void setBannerData(BannerSlot bs){
		bannerData = bs;
		
		// Height follows the slot's height-to-width ratio at AppConstants.minWidth; for example a
		// 640x200 slot with minWidth 320 gives 100. The view must already have layout params.
		int h = (int) ((float)bs.getHeight()/bs.getWidth()*AppConstants.minWidth);
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = h;
		 BannerAdapter baner = new BannerAdapter(bs.getBanners(), this);
		 setAdapter(baner);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The close button is drawn only when the slot's closable value is "1", placed 5 px from
		// the right edge and centred vertically. closeRect records where it was drawn so
		// onTouchEvent can hit-test it.
		if (bannerData != null && "1".equals(bannerData.getClosable())) {
			if (closeButton == null) {
				closeButton = BitmapFactory.decodeResource(getResources(), R.drawable.banner_close_button);
			}
			Rect srcRect = new Rect(0, 0, closeButton.getWidth(), closeButton.getHeight());
			int lt = getWidth() - 5 - closeButton.getWidth();
			int tp = (getHeight() - closeButton.getHeight()) / 2;
			int rt = lt + closeButton.getWidth();
			int bm = tp + closeButton.getHeight();
			closeRect = new Rect(lt, tp, rt, bm);
			canvas.drawBitmap(closeButton, srcRect, closeRect, null);
		}
		
		// With a single banner or none, no dots are drawn.
		if (bannerData == null || bannerData.getBanners() == null || bannerData.getBanners().size() <= 1){
			   return;
		}

		int i = (int) getSelectedItemId();
	    int size = bannerData.getBanners().size();
	    int y =getHeight() - bottomMargin - dotSize;
	    // Centres the dot row within the padded width; for 3 dots the row is 3*10 + 2*8 = 46 px,
	    // so it starts 23 px left of the centre.
	    int x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 -( size * dotSize + (size - 1) * dotSpacing) / 2;
	   
	    for (int idx = 0; idx < size; idx++) {
	    	if (i == idx) {
	    		fillPaint.setColor(Color.GRAY);
	    		textPaint.setColor(Color.WHITE);
	    	} else {
	    		fillPaint.setColor(Color.WHITE);
	    		textPaint.setColor(Color.GRAY);
	    	}
		    RectF rectF = new RectF(x, y, x + dotSize, y + dotSize);
		    x += dotSize + dotSpacing;
		    canvas.drawRoundRect(rectF, 2, 2, fillPaint);
		    Rect rect = new Rect();
		    String string = String.valueOf(idx + 1);
		    // The first character's bounds are used to centre the number inside its dot.
		    textPaint.getTextBounds(string, 0, 1, rect);
		    canvas.drawText(string, rectF.centerX() - rect.centerX(), rectF.centerY() - rect.centerY(), textPaint);
	    }
	}	
	
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFlip();
    }
	
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops flipping and cancels the pending task before the close bitmap is released.
        autoFlipping = false;
        removeCallbacks(flipTask);
		if ((closeButton != null) && (!closeButton.isRecycled())) {
			closeButton.recycle();
		}
		// decoded again on the next draw after reattaching
		closeButton = null;
    }
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any action other than ACTION_UP, including move and cancel, cancels the pending flip;
		// lifting a finger restarts the timer with a fresh full delay.
		switch(event.getAction()){
			case MotionEvent.ACTION_UP:
				autoFlipping = true;
				scheduleFlip();
				break;
			default:
				removeCallbacks(flipTask);
	   		    autoFlipping = false;
	   		   break;
		} 
		
		int x = (int)event.getX();
		int y = (int)event.getY();
	  	// A touch inside the close button's last drawn area, with any action, removes this view
	  	// from its parent and consumes the event.
	  	if (closeRect != null && closeRect.contains(x, y)) {
			 ViewGroup parent = (ViewGroup)getParent();
			 if (parent != null){
				 parent.removeView(this);
			 }
			 return true;
	    }
	   return super.onTouchEvent(event);
	}

}
