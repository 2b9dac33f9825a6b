/*
 * Only posts a LikeIncrementRunnable to the activity's UI thread, so the counter and view update
 * happen there whichever thread runs this.
 */
package com.obvotix.app.adapter;

import android.view.View;

import com.obvotix.app.model.Tweet;

final class LikeRunnable implements Runnable {
	
	final MeilishuoAdapter adapter;
	private final Tweet item;
	private final View view;
	
	LikeRunnable(MeilishuoAdapter meilishuoadapter, Tweet tweet,
			View view1) {
		this.adapter = meilishuoadapter;
		this.item = tweet;
		this.view = view1;
	}

	@Override
	public final void run() {
		adapter.activity.runOnUiThread(new LikeIncrementRunnable(this,item,
						view));
	}

}
