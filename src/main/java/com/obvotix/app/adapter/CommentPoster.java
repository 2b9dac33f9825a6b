/*
 * Shows the current user's new reply at once. It builds a reply summary from the stored nickname,
 * avatar and user id, inserts it first in the tweet's extras and refreshes the reply adapter.
 * Because it calls notifyDataSetChanged, it has to run on the UI thread.
 */
package com.obvotix.app.adapter;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.model.TweetSummary;
import com.obvotix.app.model.UserFollowInfo;

final class CommentPoster implements Runnable {

	private FollowActionThread owner;
	private final String content;
	private final Tweet item;
	private final ReplyListAdapter adapter;

	CommentPoster(FollowActionThread owner, String content, Tweet item, ReplyListAdapter adapter) {
		this.owner = owner;
		this.content = content;
		this.item = item;
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		// prepend the current user's reply locally
		final UserFollowInfo info = new UserFollowInfo(SettingsPrefs.getNickname(this.owner.owner.owner.activity));
		info.avatarC = SettingsPrefs.getAvatarComments(this.owner.owner.owner.activity);
		info.nickname = SettingsPrefs.getNickname(this.owner.owner.owner.activity);
		info.userId = SettingsPrefs.getUserId(this.owner.owner.owner.activity);
		// Seconds since the epoch as a decimal string; for example, 5250 ms gives "5".
		final String reply_createTime = System.currentTimeMillis() / 1000L + "";
		final TweetSummary summary = new TweetSummary(info, reply_createTime, this.content);
		// Index 0 puts the new reply at the top. The extras list is changed even when no adapter
		// was given.
		item.extras.add(0, summary);
		if (this.adapter != null) {
			this.adapter.setReplies(item.extras);
			adapter.notifyDataSetChanged();
		}
	}
}
