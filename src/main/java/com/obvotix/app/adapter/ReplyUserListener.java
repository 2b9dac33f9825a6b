/*
 * Opens the profile of a reply's author from the adapter's activity, with the author's id and
 * nickname as the "userid" and "username" extras. Unlike ProfileClickListener2, it starts the
 * activity without asking for a result.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.activity.HerProfileActiviy;
import com.obvotix.app.model.TweetSummary;

final class ReplyUserListener implements View.OnClickListener {

	private ReplyListAdapter adapter;
	private final TweetSummary reply;

	ReplyUserListener(ReplyListAdapter adapterIn, TweetSummary reply) {
		this.adapter = adapterIn;
		this.reply = reply;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.activity5, HerProfileActiviy.class);
		Bundle bundle = new Bundle();
		bundle.putString("userid", this.reply.author.userId);
		bundle.putString("username", this.reply.author.nickname);
		intent.putExtras(bundle);
		this.adapter.activity5.startActivity(intent);
	}
}
