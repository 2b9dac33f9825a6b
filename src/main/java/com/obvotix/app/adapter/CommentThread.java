package com.obvotix.app.adapter;

import android.widget.HeaderViewListAdapter;

import com.obvotix.app.helper.SocialActions;
import com.obvotix.app.model.Tweet;

/**
 * Pull-to-refresh loader for replies. It uses the number of replies shown as the offset, and the
 * source tweet's id when the item is a repost.
 */
final class CommentThread extends Thread {

	private RefreshCallbackListener owner;
	private final DanbaoViewHolder holder;
	private final Tweet item;

	CommentThread(RefreshCallbackListener owner, DanbaoViewHolder holder, Tweet item) {
		this.owner = owner;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void run() {
		// This check and the set that follows are not atomic, so two threads could both pass.
		if (this.holder.loading) {
			return;
		}
		this.holder.loading = true;
		if (this.item.source != null) {
			// getCount includes the header view, so the header count is taken off for the offset.
			SocialActions.loadReplies(this.item, this.item.source.twitterId, this.holder.replyList.getCount() - this.holder.replyList.getHeaderViewsCount(), this.owner.owner.activity, (ReplyListAdapter) ((HeaderViewListAdapter) this.holder.replyList.getAdapter()).getWrappedAdapter(), true);
		} else {
			SocialActions.loadReplies(this.item, this.item.twitterId, this.holder.replyList.getCount() - this.holder.replyList.getHeaderViewsCount(), this.owner.owner.activity, (ReplyListAdapter) ((HeaderViewListAdapter) this.holder.replyList.getAdapter()).getWrappedAdapter(), true);
		}
		// Posted after 300 ms to finish the refresh on the view's thread.
		this.holder.pullView.postDelayed(new ListRefreshRunnable(this, this.holder), 300);
	}
}
