/*
 * Draws a bitmap stretched to fill the view's whole drawing rectangle, with a 2-pixel outline on
 * top when highlighted. The setters request a redraw through postInvalidate, which may be called
 * from any thread; setBitmapWithoutRedraw is the exception and leaves the redraw to the caller.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 继承自View，实现绘制，画框
 */
public final class FrameImageView extends View {

	private Paint paint;
	private Bitmap bitmap;
	private boolean highlighted;
	private int borderColor = 0xffff99cc;

	/**
	 * 构造一个FrameImageView实例，并产生画笔，设置画笔颜色
	 * @param c 绘制使用的Context。
	 */
	public FrameImageView(final Context c) {
		super(c);
		this.paint = new Paint();
		this.paint.setColor(this.borderColor);
		this.paint.setStrokeWidth(2);
		this.paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 获取要显示的图像
	 * @return 显示的图像
	 */
	public final Bitmap getBitmap() {
		return this.bitmap;
	}

	/**
	 * 设置要显示的图像，并通知UI线程重绘
	 * @param b 要显示的图像
	 */
	public final void setBitmap(final Bitmap b) {
		this.bitmap = b;
		this.postInvalidate();
	}

	/**
	 * 设置是否高亮选择
	 * @param flag 是否高亮绘制的边框
	 */
	public final void setHighlighted(boolean flag) {
		// Invalidates only when the flag actually changes, so repeated calls with the same value
		// cause no redraw.
		if (this.highlighted != flag) {
			this.highlighted = flag;
			this.postInvalidate();
		}
	}

	/**
	 * 不刷新地设置位图
	 * @param bitmap 要显示的图像
	 */
	public final void setBitmapWithoutRedraw(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		this.getDrawingRect(bounds);
		// The whole source bitmap is mapped onto the bounds without keeping its aspect ratio. A
		// null or recycled bitmap is skipped, so only the outline, if any, is drawn.
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			Rect src = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
			canvas.drawBitmap(this.bitmap, src, bounds, null);
		}
		if (this.highlighted) {
			canvas.drawRect(bounds, this.paint);
		}
	}
}
