/*
 * On click, hands the owning adapter and this tweet to the static MeilishuoAdapter.showChatDialog;
 * the listener does nothing else.
 */
package com.obvotix.app.adapter;

import android.view.View;

import com.obvotix.app.model.Tweet;

/**
 * 点击会话按钮，显示会话对话框
 * 
 */
final class DeleteClickListener implements View.OnClickListener {

	private MeilishuoAdapter adapter;
	private final Tweet item;

	DeleteClickListener(MeilishuoAdapter meilishuoadapter, Tweet tweet) {
		this.adapter = meilishuoadapter;
		this.item = tweet;
	}

	@Override
	public final void onClick(View view) {
		MeilishuoAdapter.showChatDialog(adapter, item);
	}
}
