/*
 * Applies a removed like: lowers countLike by one, clears beautyMe, shows the new count with the
 * twitter_like_small icon, then posts an AdapterNotifier to the UI thread. It changes a view, so
 * it must itself run on the UI thread.
 */
package com.obvotix.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.model.Tweet;

final class UnlikeRunnable implements Runnable {
	final MeilishuoAdapter adapter;
	private final Tweet item;
	private final View view;
	UnlikeRunnable(MeilishuoAdapter meilishuoadapter, Tweet tweet,
			View view1) {
		this.adapter = meilishuoadapter;
		this.item = tweet;
		this.view = view1;
	}

	@Override
	public final void run() {
			Tweet tweet = item;
			tweet.countLike = tweet.countLike - 1;
			// A count already at 0 would drop to -1 here, so it is reset to 0.
			if (item.countLike < 0) {
				item.countLike = 0;
			}
			item.beautyMe = false;
			((TextView)view).setText(item.countLike + "\u559c\u6b22");// + "喜欢"
			((TextView)view)
					.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.twitter_like_small, 0, 0, 0);
			adapter.activity.runOnUiThread(new AdapterNotifier(this));
	}
}
