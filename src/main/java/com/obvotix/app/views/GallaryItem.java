/*
 * Holds one tweet placed at an x/y position in a GallaryView, with a bounds Rect that starts out
 * empty.
 */
package com.obvotix.app.views;

import android.graphics.Rect;

import com.obvotix.app.model.Tweet;

public final class GallaryItem {
	float y;
	float x;
	Tweet model;
	Rect bounds;
	private GallaryView gallery;

	public GallaryItem(GallaryView gallery, Tweet model, float x, float y) {
		this.gallery = gallery;
		this.bounds = new Rect();
		this.model = model;
		this.x = x;
		this.y = y;
	}
}
