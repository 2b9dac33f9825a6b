/*
 * Closes TwitterHaibaoListActivity when its close control is clicked, by finishing the activity.
 */
package com.obvotix.app.activity;

import android.view.View;

final class TwitterHaibaoCloseClickListener implements View.OnClickListener {
	
	private TwitterHaibaoListActivity activity;

	TwitterHaibaoCloseClickListener(TwitterHaibaoListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		this.activity.finish();
	}
}
