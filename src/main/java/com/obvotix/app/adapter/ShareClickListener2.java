package com.obvotix.app.adapter;

import android.view.View;

import com.obvotix.app.model.Tweet;

/**
 * 分享按钮点击监听器
 *
 */
final class ShareClickListener2 implements View.OnClickListener {
	private MeilishuoAdapter adapter;
	private final Tweet item;
	ShareClickListener2(MeilishuoAdapter meilishuoadapter, Tweet tweet) {
		this.adapter = meilishuoadapter;
		this.item = tweet;
	}

	/**
	 * Opens the share dialog; deleting goes through its delete button, off the UI thread.
	 */
	@Override
	public final void onClick(View view) {

		MeilishuoAdapter.showShareDialog(adapter, item.twitterId, item);
	}
}
