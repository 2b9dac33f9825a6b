package com.obvotix.app.views;

import com.obvotix.app.helper.RemoteListLoader;

/**
 * Sets item.liked (true when the topic is a group) from a remote check, off the thread that starts it.
 */
final class ContentLoadThread extends Thread {
	private MeilishuoShowViewOld view;
	private final ShowItemData item;
	private final String content;

	ContentLoadThread(MeilishuoShowViewOld view, ShowItemData item, String content) {
		this.view = view;
		this.item = item;
		this.content = content;
	}

	@Override
	public final void run() {
		item.liked = RemoteListLoader.checkIsGroup(content, view.context);
	}

}
