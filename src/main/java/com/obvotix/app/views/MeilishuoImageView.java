/*
 * An ImageView that fetches its picture from a URL through a MeilishuoImageLoadTask started on
 * each call. A blank or null URL starts no task.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvotix.R;

public class MeilishuoImageView extends ImageView {

	private AnimationDrawable placeholderAnimation = null;

	public Context context;

	public MeilishuoImageView(Context context) {
		super(context);
		this.context = context;
	}

	public MeilishuoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MeilishuoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public final void loadImage(String url) {
		if (url == null || "".equals(url))
			return;
		MeilishuoImageLoadTask meilishuoImageLoadTask = new MeilishuoImageLoadTask(this);
		// Surrounding whitespace is trimmed from the URL before the task gets it.
		meilishuoImageLoadTask.execute(new String[] { url.trim() });
	}

	public final void loadImageWithPlaceholder(String url) {
		// The profile icon is set first, so the view shows it even when the URL is empty and no
		// load starts.
		setImageResource(R.drawable.profile_icon);
		if (url == null || "".equals(url))
			return;
		MeilishuoImageLoadTask meilishuoImageLoadTask = new MeilishuoImageLoadTask(this);
		meilishuoImageLoadTask.execute(new String[] { url.trim() });
	}

}
