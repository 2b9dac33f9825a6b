/*
 * An ImageView that loads its picture from a URL on a new thread running ImageLoadTask2, one
 * thread per call. A null or empty URL starts nothing, and the URL is trimmed first.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MeilishuoImageView2 extends ImageView {

	private AnimationDrawable animation = null;

	public Context context;

	public MeilishuoImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MeilishuoImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public final void loadImage(String url) {
		if (url == null || "".equals(url))
			return;
		new Thread(new ImageLoadTask2(this, url.trim()))
				.start();
	}

}
