/*
 * Opens ReplayForwardActivity for one tweet, passing the author's user id as suid and the tweet id
 * as stid. It sends mode 2, while ReplyClickListener2 sends mode 1 to the same activity.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.activity.ReplayForwardActivity;
import com.obvotix.app.model.Tweet;

/**
 * 转发动作的点击监听器
 * 
 */
final class ForwardClickListener implements View.OnClickListener {
	private MeilishuoAdapter adapter;
	private final Tweet item;

	ForwardClickListener(MeilishuoAdapter meilishuoadapter, Tweet tweet) {
		this.adapter = meilishuoadapter;
		this.item = tweet;
	}

	@Override
	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("suid", item.author.userId);
		bundle.putString("stid", item.twitterId);// 被转发分享的twitterId
		bundle.putInt("mode", 2);

		Intent intent = new Intent(adapter.activity, ReplayForwardActivity.class);
		intent.putExtras(bundle);
		// Request code 100004 is shared with the reply and big-image listeners, so their results
		// all arrive under the same code.
		adapter.activity.startActivityForResult(intent, 100004);
	}

}
