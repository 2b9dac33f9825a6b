/*
 * Runnable for the UI thread that redraws a like count with the plain icon through
 * SocialActions.updateLikeView after an unlike.
 */
package com.obvotix.app.helper;

import android.widget.TextView;

import com.obvotix.app.model.Tweet;

final class UnlikeViewUpdater implements Runnable {
	private final TextView view;
	private final Tweet tweet;
	

	UnlikeViewUpdater(TextView view, Tweet tweet) {
		this.view = view;
		this.tweet = tweet;
		
	}
	@Override
	public final void run() {
		SocialActions.updateLikeView(view, tweet, false);
	}
}
