package com.obvotix.app.activity;

import android.view.View;

/**
 * Click listener that finishes TopicActivity when its view is tapped.
 */
final class TopicCloseListener implements View.OnClickListener {
	private TopicActivity activity;

	TopicCloseListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg1) {
		this.activity.finish();
	}
}
