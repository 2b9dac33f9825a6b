package com.obvotix.app.adapter;

import android.view.View;

import com.obvotix.app.model.Tweet;

/**
 * Runs addLike for one tweet on a background thread.
 */
final class ImageFetchThread extends Thread {
	private LikeToggleListener owner;
	private final View view;
	private final Tweet item;

	ImageFetchThread(LikeToggleListener ownerIn, Tweet itemIn, View viewIn) {
		owner = ownerIn;
		item = itemIn;
		view = viewIn;
	}

	public void run() {
		// Must stay off the UI thread, since addLike blocks on the network.
		owner.adapter.addLike(item.twitterId, view, item);
		super.run();
	}
}
