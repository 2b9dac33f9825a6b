/*
 * Keeps RefreshView's gesture handling and only changes the callback: notifyRefresh calls
 * onCompleted on the OnLoadCompleteListener instead of RefreshView's own listener. The three
 * setters write the same field, so the last one called wins.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a list: a pull tells an OnLoadCompleteListener (onCompleted()).
 */
public class PullView extends RefreshView {
	private OnLoadCompleteListener loadListener;

	public PullView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setRefreshListener(OnLoadCompleteListener listener) {
		loadListener = listener;
	}

	public final void setOnLoadListener(OnLoadCompleteListener listener) {
		loadListener = listener;
	}

	public final void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
		loadListener = listener;
	}

	@Override
	void notifyRefresh() {
		if (loadListener != null)
			loadListener.onCompleted();
	}
}
