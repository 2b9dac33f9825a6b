package com.obvotix.app.activity;

import android.view.View;

/**
 * Click listener that finishes PrivateMessageThreadActivity, closing the message thread screen.
 */
final class PrivateMessageCloseListener implements View.OnClickListener {
	private PrivateMessageThreadActivity activity;

	PrivateMessageCloseListener(PrivateMessageThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
