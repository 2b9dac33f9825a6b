/*
 * Runnable that writes the tweet's reply count plus "评论" into a view, using tweet.source's count
 * when it exists. It acts only when the view and tweet are both non-null.
 */
package com.obvotix.app.helper;

import android.widget.TextView;

import com.obvotix.app.model.Tweet;

final class ReplyCountUpdater implements Runnable {
	private final Tweet tweet;
	private final TextView commentCountView = null;

	ReplyCountUpdater(Tweet tweet) {
		this.tweet = tweet;
	}

	@Override
	public final void run() {
		if (commentCountView != null && tweet != null) {
			if (tweet.source == null)
				commentCountView.setText(tweet.countReply + "评论");
			else
				commentCountView.setText(tweet.source.countReply + "评论");
		}
	}
}
