/*
 * An ImageView that draws its image only after a bitmap has been set through setImageBitmap, and
 * always draws a thin translucent grey border. setImageBitmap and onDraw share one lock, and the
 * view recycles the previous bitmap whenever a new one is set.
 */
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
			Paint paint = new Paint();
			paint.setColor(-7829368);
			paint.setStyle(Paint.Style.STROKE);
			paint.setARGB(180, 204, 204, 204);
			if ((this.bitmap != null) && (!this.bounds.isEmpty()) && (this.bitmap != null)
					&& (!this.bitmap.isRecycled()))
				super.onDraw(canvas);
			// draw a border inside the clip bounds
			Rect rect = canvas.getClipBounds();
			Log.w("draw", "drawRect");
			// Shrinking right and bottom by one keeps the stroke inside the clip area.
			rect.right = (-1 + rect.right);
			rect.bottom = (-1 + rect.bottom);
			canvas.drawRect(rect, paint);
			return;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw,
			int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		// Non-positive sizes leave bounds unchanged; until the first positive size, bounds stay
		// empty and no image is drawn.
		if ((w <= 0) || (h <= 0))
			return;
		bounds.set(0, 0, w, h);
	}

	@Override
	public void setBackgroundResource(int resid) {
		setImageResource(resid);
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		synchronized (lock) {
			// The old bitmap is recycled under the lock, so onDraw never draws it mid-recycle;
			// callers must not reuse a bitmap after replacing it.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			this.bitmap = bm;
			super.setImageBitmap(bm);
		}
		invalidate();
	}

	@Override
	public void setImageResource(int resId) {
		// Only records the id and redraws; the id is not passed to ImageView.
		resourceId = resId;
		invalidate();
	}
}
