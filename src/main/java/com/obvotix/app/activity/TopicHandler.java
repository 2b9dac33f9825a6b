/*
 * Shows topic items in TopicActivity's list. TopicScrollListener makes the footer visible before
 * each load, and this handler hides it again. Loaded items collect in the shared
 * FeedCache.topItems list.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.FeedCache;
import com.obvotix.app.adapter.MeilishuoAdapter;

import java.util.List;

/**
 * Hides the loading views on any message, then on 1000 adds the loaded topic items and shows them.
 */
final class TopicHandler extends Handler {
	private TopicActivity activity;

	TopicHandler(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.activity.footerView.setVisibility(View.GONE);
		this.activity.loadingLayout.setVisibility(View.GONE);
		if (msg.what == 1000) {
			FeedCache.topItems.addAll((List) msg.obj);
			// The adapter is built once, around FeedCache.topItems itself, so later batches only
			// need notifyDataSetChanged to appear.
			if (this.activity.adapter == null) {
				this.activity.adapter = new MeilishuoAdapter(this.activity,
						R.layout.follower_item, FeedCache.topItems, 30009);
				this.activity.listView.setAdapter(this.activity.adapter);
			}
			this.activity.adapter.notifyDataSetChanged();
			TopicActivity.resetLoading(this.activity);
		}
	}
}
