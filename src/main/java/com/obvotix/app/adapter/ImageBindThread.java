/*
 * Passes the tweet's twitterId, the tweet and its view to the owning listener's adapter. The
 * trailing super.run() does nothing, because no Runnable was given.
 */
package com.obvotix.app.adapter;

import android.view.View;

import com.obvotix.app.model.Tweet;

/**
 * Runs removeLike for one tweet on a background thread.
 */
final class ImageBindThread extends Thread {
	private LikeToggleListener owner;
	private final View view;
	private final Tweet item;

	ImageBindThread(LikeToggleListener ownerIn, Tweet item, View view) {
		this.owner = ownerIn;
		this.item = item;
		this.view = view;
	}

	public void run() {
		this.owner.adapter.removeLike(this.item.twitterId, this.view, this.item);
		super.run();
	}
}
