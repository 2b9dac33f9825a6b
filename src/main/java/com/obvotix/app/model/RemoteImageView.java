/*
 * A custom View that only forwards its two inflation constructors and onDraw to View, so it draws
 * nothing beyond what View itself draws.
 */
package com.obvotix.app.model;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RemoteImageView extends View  {

	public RemoteImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
	
	public RemoteImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	
}
