/*
 * Once started, calls shareToPlatform on the listener's adapter with its key and 0, away from the
 * UI thread.
 */
package com.obvotix.app.adapter;

/**
 * 后台执行分享的线程
 *
 */
final class StringLoadThread extends Thread {
	private KeywordClickListener owner;
	private final String key;
	StringLoadThread(KeywordClickListener keywordclicklistener, String s) {
		super();
		this.owner = keywordclicklistener;
		this.key = s;

	}

	@Override
	public final void run() {
		owner.adapter.shareToPlatform(key,0);
		super.run();
	}

}
