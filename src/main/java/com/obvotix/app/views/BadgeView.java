/*
 * A TextView that shows a small rounded red badge with bold white text over a target view. When
 * built with a target, init wraps that target in a new FrameLayout placed where the target stood,
 * or for a TabWidget adds the FrameLayout into the first tab view, and adds itself hidden to it.
 * Without a target, the badge shows itself at once. show builds the background lazily and sets
 * corner gravity and margins from position and offset, while hide and isShown track visibility
 * through the shown flag.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public class BadgeView extends TextView {


	private static Animation fadeIn;
	private static Animation fadeOut;

	private Context context;
	private View anchor;
	private ShapeDrawable background;

	/**
	 * position picks the corner in show: 1 is top-left, 2 top-right, 3 bottom-left and 4
	 * bottom-right; any other value leaves plain wrap-content params with no gravity or margins.
	 */
	private int position;// 位置
	private int offset;// 偏移
	private int tabIndex;// tab索引
	private int backgroundColor;// 背景色

	private boolean shown;// 显示标示

	public BadgeView(Context context, View target) {
		this(context, null, android.R.attr.textViewStyle, target);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null);
	}

	private BadgeView(Context context, AttributeSet attrs, int defStyle,
			View target) {
		super(context, attrs, defStyle);
		init(context, target);
	}

	/**
	 * 通过dip计算px
	 */
	private int dipToPx(int dp) {
		// Converts density-independent pixels to pixels for the current screen, truncated toward
		// zero; for example 5 dp at density 2.0 gives 10 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private void init(Context context, View target) {
		this.context = context;
		this.anchor = target;

		tabIndex = 0;
		// Defaults are the top-right corner, a 5 dp inset from that corner and an opaque red
		// background.
		position = 2;
		offset = dipToPx(5);
		backgroundColor = 0xffff0000;

		setTypeface(Typeface.DEFAULT_BOLD);
		int padding = dipToPx(5);
		setPadding(padding, 0, padding, 0);
		setTextColor(0xffffffff);

		// 出入动画
		fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(200);

		fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(200);

		shown = false;

		if (this.anchor != null) {
			View view = anchor;
			ViewGroup.LayoutParams params = view.getLayoutParams();
			ViewParent container = view.getParent();
			FrameLayout group = new FrameLayout(this.context);// wrapper
																// container

			if (view instanceof TabWidget) {
				// The badge goes into the tab view at tabIndex, which is 0 here and must be a
				// ViewGroup; anchor then refers to that tab view instead of the TabWidget.
				view = ((TabWidget) view).getChildTabViewAt(tabIndex);
				this.anchor = view;
				((ViewGroup) view).addView(group,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));

				setVisibility(GONE);
				group.addView(this);
			} else {
				// The target's parent must be a ViewGroup. The target is swapped out for the
				// wrapper at the same index with the same layout params, then put back inside the
				// wrapper so the badge overlays it in the same slot.
				ViewGroup grp = (ViewGroup) container;
				int index = grp.indexOfChild(view);

				grp.removeView(view);
				grp.addView(group, index, params);

				group.addView(view);

				// Stays hidden until show is called.
				setVisibility(GONE);
				group.addView(this);

				grp.invalidate();
			}
		} else {
			show();
		}
	}

	/**
	 * 设置position
	 */
	public final void resetPosition() {
		// Restores the top-right default; it only takes effect on the next call to show.
		this.position = 2;
	}

	/**
	 * 显示小红点
	 */
	public final void show() {
		// A background set elsewhere, for example with setBackgroundResource, is kept. Otherwise a
		// rounded shape with 8 dp corner radii is built once and reused.
		if (this.getBackground() == null) {
			if (this.background == null) {
				
				int r = dipToPx(8);
				float[] rnds = new float[] { r, r, r, r, r, r, r, r };
				RoundRectShape shape = new RoundRectShape(rnds,
						null, null);
				ShapeDrawable shapeDrawable = new ShapeDrawable(
						shape);
				Paint paint = shapeDrawable.getPaint();
				paint.setColor(this.backgroundColor);

				this.background = shapeDrawable;
			}

			setBackgroundDrawable(this.background);
		}

		// Each call makes new wrap-content params so the badge sizes to its text; they are
		// FrameLayout params, matching the wrapper the badge was added to.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		switch (this.position) {
		case 1:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.setMargins(this.offset, this.offset, 0, 0);
			break;
		case 2:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			params.setMargins(0, this.offset, this.offset, 0);
			break;
		case 3:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			params.setMargins(this.offset, 0, 0, this.offset);
			break;
		case 4:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			params.setMargins(0, 0, this.offset, this.offset);
			break;
		}

		this.setLayoutParams(params);
		setVisibility(View.VISIBLE);
		shown = true;

	}

	/**
	 * Centres the count over a background set with setBackgroundResource; call it before show().
	 */
	public final void applyStyle() {
		setGravity(Gravity.CENTER);
	}

	/**
	 * 隐藏小红点
	 */
	public final void hide() {
		setVisibility(View.GONE);
		shown = false;
	}

	/**
	 * Reports the shown flag set by show and hide, not the platform's check of this view's and its
	 * ancestors' visibility.
	 */
	@Override
	public boolean isShown() {
		return shown;
	}

}
