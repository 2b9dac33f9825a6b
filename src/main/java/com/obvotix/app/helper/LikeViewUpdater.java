/*
 * Runnable for the UI thread that redraws a like count with the active icon through
 * SocialActions.updateLikeView after a like.
 */
package com.obvotix.app.helper;

import android.widget.TextView;

import com.obvotix.app.model.Tweet;

final class LikeViewUpdater implements Runnable {
	private final TextView view;
	private final Tweet tweet;
	

	LikeViewUpdater(TextView view, Tweet tweet) {
		this.view = view;
		this.tweet = tweet;
		
	}

	@Override
	public final void run() {
		SocialActions.updateLikeView(view, tweet, true);
	}
}
