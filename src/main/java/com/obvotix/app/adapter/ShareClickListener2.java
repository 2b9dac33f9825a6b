package com.obvotix.app.adapter;

import android.view.View;

import com.obvotix.app.model.Tweet;

/**
 * 用户删除分享点击监听器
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
	 * Deletes without a confirmation step; DeleteClickListener goes through a dialog instead.
	 */
	@Override
	public final void onClick(View view) {

		adapter.deleteTwitter(item.twitterId,item);
	}
}
