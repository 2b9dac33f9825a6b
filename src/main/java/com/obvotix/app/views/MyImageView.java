package com.obvotix.app.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * ImageView that draws a light border inside the clip bounds on every frame.
 */
public class MyImageView extends ImageView
{
	private Activity activity;
	private int width;
	private int height;
	private Rect bounds = new Rect();
	private Bitmap bitmap;
	private int resourceId;
	private Object lock = new Object();

	public MyImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.activity = ((Activity) context);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		synchronized (lock) {
			Paint localPaint = new Paint();
			localPaint.setColor(-7829368);
			localPaint.setStyle(Paint.Style.STROKE);
			localPaint.setARGB(180, 204, 204, 204);
			// The image itself is drawn only when a live bitmap is set and the view has a
			// non-empty size. The border is drawn either way.
			if ((this.bitmap != null) && (!this.bounds.isEmpty()) && (this.bitmap != null)
					&& (!this.bitmap.isRecycled()))
				super.onDraw(canvas);
			// draw a border inside the clip bounds
			Rect localRect = canvas.getClipBounds();
			Log.w("draw", "drawRect");
			// The right and bottom edges are pulled in by one pixel so the stroke stays inside the
			// clip.
			localRect.right = (-1 + localRect.right);
			localRect.bottom = (-1 + localRect.bottom);
			canvas.drawRect(localRect, localPaint);
			return;
		}
	}

	@Override
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		this.width = paramInt1;
		this.height = paramInt2;
		if ((paramInt1 <= 0) || (paramInt2 <= 0))
			return;
		bounds.set(0, 0, paramInt1, paramInt2);
	}

	@Override
	public void setBackgroundResource(int paramInt) {
		setImageResource(paramInt);
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap paramBitmap) {
		synchronized (lock) {
			// The previous bitmap is recycled here, so callers must not reuse a bitmap after
			// replacing it.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			this.bitmap = paramBitmap;
			super.setImageBitmap(paramBitmap);
		}
		invalidate();
	}

	/**
	 * Only the id is recorded and the drawable is not loaded. This also applies to
	 * setBackgroundResource.
	 */
	@Override
	public void setImageResource(int paramInt) {
		resourceId = paramInt;
		invalidate();
	}
}
