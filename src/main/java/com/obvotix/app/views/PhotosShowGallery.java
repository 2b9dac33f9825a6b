/*
 * A Gallery that turns on static child transformations in both constructors, so the Gallery asks
 * getChildStaticTransformation about each child it draws.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class PhotosShowGallery extends Gallery
{
	private int spacing = 0;
	private int centerOffset = 0;
	private boolean enabled = true;
	private boolean dirty = false;

	public PhotosShowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}


	public PhotosShowGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

}
