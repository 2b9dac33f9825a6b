package com.obvotix.app.activity;

import android.view.View;

/**
 * Click listener that finishes its activity, closing the page when the attached view is tapped.
 */
final class MyPageCloseListener implements View.OnClickListener {
	private MyMeilishuoActivity activity;

	MyPageCloseListener(MyMeilishuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg1) {
		this.activity.finish();
	}
}
