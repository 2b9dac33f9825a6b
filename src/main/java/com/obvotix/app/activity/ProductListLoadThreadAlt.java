/*
 * Thread that fetches a tweet's replies into a ReplyListAdapter through SocialActions.loadReplies
 * from offset 0. It then posts a ScrollToTopRunnable for the given list to the UI thread.
 */
package com.obvotix.app.activity;

import android.widget.ListView;

import com.obvotix.app.adapter.ReplyListAdapter;
import com.obvotix.app.helper.SocialActions;
import com.obvotix.app.model.Tweet;

final class ProductListLoadThreadAlt extends Thread {
	private SwipeItemListener host;
	private final ListView listView;
	private final Tweet model;
	private final ReplyListAdapter adapter;

	ProductListLoadThreadAlt(
			SwipeItemListener host,
			Tweet tweet,
			ReplyListAdapter adapter,
			ListView listView) {
		this.host = host;
		this.model = tweet;
		this.adapter = adapter;
		this.listView = listView;
	}

	public final void run() {
		// The id comes from the tweet's source when it has one, and from the tweet itself
		// otherwise.
		if (this.model.source != null) {
			SocialActions.loadReplies(
					this.model,
					this.model.source.twitterId,
					0,
					this.host.activity,
					this.adapter,
					false);
		} else {
			SocialActions.loadReplies(
					this.model,
					this.model.twitterId,
					0,
					this.host.activity,
					this.adapter,
					false);
		}

		// View changes must run on the UI thread, so the scroll is posted there after loading
		// finishes.
		this.host.activity.runOnUiThread(new ScrollToTopRunnable(this, this.listView));
	}
}
