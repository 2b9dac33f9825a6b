/*
 * Holds one reply row's date, content, reply button and username views; ReplyListAdapter stores it
 * as that row's tag.
 */
package com.obvotix.app.adapter;

import android.widget.TextView;

import com.obvotix.app.views.MeilishuoShowViewOld;

final class ReplyViewHolder {
	private ReplyListAdapter adapter;
	TextView dateView;
	MeilishuoShowViewOld contentView;
	TextView replyButton;
	TextView usernameView;

	ReplyViewHolder(ReplyListAdapter adapterIn) {
		this.adapter = adapterIn;
	}
}
