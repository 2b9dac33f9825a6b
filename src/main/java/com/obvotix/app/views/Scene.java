/*
 * Abstract RelativeLayout base that only passes its constructors through and leaves the protected
 * activity field unset.
 */
package com.obvotix.app.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class Scene extends RelativeLayout {
	protected Activity activity;

	public Scene(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Scene(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
