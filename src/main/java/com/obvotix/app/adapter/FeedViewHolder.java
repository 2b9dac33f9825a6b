/*
 * Plain holder for the widgets of one feed row, with package-private fields that code in the
 * adapter package assigns and reads directly; it has no logic of its own. The source-prefixed
 * group has its own layout, picture, text and like/reply counts.
 */
package com.obvotix.app.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.app.views.MeilishuoShowView;
import com.obvotix.app.views.MyImageView;

/**
 * Holds the views of one feed row (meilishuo_item), along with the adapter that made it.
 */
final class FeedViewHolder {
	private MeilishuoAdapter adapter;
	TextView username;
	TextView date;
	TextView like;
	TextView reply;
	TextView forward;
	TextView share;
	TextView source;
	MeilishuoShowView text;
	TextView goodsTitle;
	Button chatButton;
	MyImageView headIcon;
	MyImageView goodsPic;
	RelativeLayout sourceLayout;
	MyImageView sourcePic;
	MeilishuoShowView sourceText;
	TextView sourceLike;
	TextView sourceReply;

	FeedViewHolder(MeilishuoAdapter adapterIn) {
		this.adapter = adapterIn;
	}
}
