/*
 * Writes the like count into the row's text view, taking it from the reposted source tweet when
 * there is one and from the tweet itself otherwise. It touches a view, so it must run on the UI
 * thread.
 */
package com.obvotix.app.adapter;

import com.obvotix.app.model.Tweet;

final class LikeCountUpdater implements Runnable {

	private LoadCountThread owner;
	private final Tweet item;
	private final DanbaoViewHolder holder;

	LikeCountUpdater(LoadCountThread owner, Tweet item, DanbaoViewHolder holder) {
		this.owner = owner;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public final void run() {
		if (this.item.source == null) {
			this.holder.likeCountText.setText("" + this.item.countLike);
		} else {
			this.holder.likeCountText.setText("" + this.item.source.countLike);
		}
	}
}
