/*
 * Applies a page of reply JSON to a tweet's extras list and runs on the UI thread. In append mode
 * it adds the parsed TweetSummary entries after the existing ones and refreshes the adapter only
 * if extras is non-empty. In replace mode it clears extras and refills them, then refreshes any
 * given adapter.
 */
package com.obvotix.app.helper;

import com.obvotix.app.adapter.ReplyListAdapter;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.model.TweetSummary;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

final class ReplyListUpdater implements Runnable {
	private final JSONArray replies;
	private final boolean append;
	private final ReplyListAdapter adapter;
	private final Tweet tweet;

	ReplyListUpdater(boolean append, JSONArray replies, Tweet tweet, ReplyListAdapter adapter) {
		this.append = append;
		this.replies = replies;
		this.tweet = tweet;
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		if (append) {
			if (replies != null) {
				for (int i = 0; i < replies.size(); i++) {
					JSONObject object = (JSONObject) replies.get(i);
					TweetSummary e = TweetSummary.parse(object);
					tweet.extras.add(e);
				}
			}
			if (adapter != null && tweet.extras.size() > 0) {
				adapter.notifyDataSetChanged();
			}
		} else {
			if (replies != null) {
				// Clearing is inside the null check, so a null array keeps the replies already
				// shown.
				tweet.extras.clear();
				for (int i = 0; i < replies.size(); i++) {
					JSONObject object = (JSONObject) replies.get(i);
					TweetSummary e = TweetSummary.parse(object);
					tweet.extras.add(e);
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	}
}
