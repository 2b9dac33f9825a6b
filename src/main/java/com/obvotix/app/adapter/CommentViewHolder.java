/*
 * Holds one user-list row's image, title and checkbox views for reuse. Through the public
 * constructor, flag is always false.
 */
package com.obvotix.app.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.obvotix.app.views.MeilishuoImageView2;

final class CommentViewHolder {

	private UserListAdapter parent;
	private boolean flag;

	CommentViewHolder(UserListAdapter parent) {
		this(parent, false);
	}

	private CommentViewHolder(UserListAdapter parent, boolean flag) {
		this.parent = parent;
		this.flag = flag;
	}

	MeilishuoImageView2 image;
	TextView title;
	CheckBox checkBox;
}
