/*
 * Opens ItemShowActivity for one tweet, sending its twitterid, the adapter's pageType as mode, and
 * an index fixed when the listener was built, then waits for a result under request code 100004.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.activity.ItemShowActivity;
import com.obvotix.app.model.Tweet;

/**
 * 查看twitter的大图
 *
 */
final class ItemShowClickListener implements View.OnClickListener {
	private MeilishuoAdapter adapter;
	private final Tweet item;
	private final int index;
	
	ItemShowClickListener(MeilishuoAdapter adapter, Tweet item, int flag) {
		this.adapter = adapter;
		this.item = item;
		this.index = flag;
	}

	@Override
	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("twitterid", item.twitterId);
		bundle.putInt("mode", adapter.pageType);
		// The index comes from the constructor's flag argument, not from the clicked view.
		bundle.putInt("index", index);

		Intent intent = new Intent(adapter.activity, ItemShowActivity.class);
		intent.putExtras(bundle);
		adapter.activity.startActivityForResult(intent, 100004);
	}
}
