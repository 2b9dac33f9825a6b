/*
 * Draws a row of hollow circles, one per view of the attached flow or three when no flow is set,
 * plus one filled circle that slides along the row as the flow scrolls. The flow reports scroll
 * positions through onScrolled, which stores the position and the flow's current width and then
 * redraws. Colors and radius come from styled attributes. onMeasure sizes the row to fit the
 * circles unless the parent gives an exact width.
 */
package com.obvotix.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvotix.StyleableIds;

public class CircleFlowIndicator extends View implements FlowIndicator {
	private final Paint strokePaint;
	private final Paint fillPaint;
	private ViewFlow flow;
	private int radius = 4;
	private int currentPosition = 0;
	private int flowWidth = 0;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrsFirst);
		int fillColor = typedArray.getColor(0, 0xFFFF6699);
		int strokeColor = typedArray.getColor(1, 0xFFCCCCCC);
		// The radius is read as a plain integer, so it is used as raw pixels with no density
		// conversion; it replaces the field's initial value of 4.
		this.radius = typedArray.getInt(2, 6);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setColor(strokeColor);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(fillColor);
	}

	@Override
	public final void onScrolled(int position) {
		this.currentPosition = position;
		// This dereferences flow, so setViewFlow must have been called first.
		this.flowWidth = this.flow.getWidth();
		invalidate();
	}

	@Override
	public final void onSwitched(View view, int position) {
	}

	@Override
	public final void setViewFlow(ViewFlow flow) {
		this.flow = flow;
		this.flowWidth = this.flow.getWidth();
		invalidate();
	}

	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = 3;
		if (this.flow != null)
			count = this.flow.getViewsCount();

		// Circle centers are four radii apart, one diameter plus a one-diameter gap; with radius 6
		// and no padding the centers are at 6, 30 and 54.
		for (int i = 0; i < count; ++i)
			canvas.drawCircle(
					getPaddingLeft() + this.radius + (this.radius * 2 + this.radius * 2) * i,
					getPaddingTop() + this.radius, this.radius, this.strokePaint);

		// the filled circle follows the scroll position of the flow
		int centerX = getPaddingLeft() + this.radius;
		int centerY = getPaddingTop() + this.radius;
		int startPadding = 0;
		// A scroll of one full flow width moves the fill by one circle spacing; with radius 6,
		// width 480 and position 240, the offset is 240*24/480 = 12 px. A zero width leaves the
		// fill on the first circle and avoids a division by zero.
		if (this.flowWidth != 0)
			startPadding = this.currentPosition * (this.radius * 2 + this.radius * 2) / this.flowWidth;

		canvas.drawCircle(centerX + startPadding, centerY, this.radius, this.fillPaint);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int contentWidth = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		int width;
		if (contentWidth == MeasureSpec.EXACTLY)
			width = size;
		else {
			int count;
			count = 3;
			if (this.flow != null)
				count = this.flow.getViewsCount();

			// The width holds count circles of diameter 2r, count-1 gaps of 2r and one extra
			// pixel; with radius 6, three circles and no padding, that gives 36+24+1 = 61.
			width = getPaddingLeft() + getPaddingRight() + count * 2 * this.radius
					+ this.radius * 2 * (count - 1) + 1;
			if (contentWidth == MeasureSpec.AT_MOST)
				width = Math.min(width, size);
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int contentHeight;
		// Unless the height is exact, it is one diameter plus the vertical padding plus one pixel,
		// and AT_MOST then caps it at the offered size.
		if (heightMode != MeasureSpec.EXACTLY)
			contentHeight = this.radius * 2 + getPaddingTop() + getPaddingBottom() + 1;
		else
			contentHeight = height;

		if (heightMode == MeasureSpec.AT_MOST)
			contentHeight = Math.min(contentHeight, height);

		setMeasuredDimension(width, contentHeight);
	}

}
