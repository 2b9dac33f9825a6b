/*
 * Background thread that calls checkDailyStartup on the application object, reached through the
 * owner listener's adapter activity.
 */
package com.obvotix.app.adapter;

import com.obvotix.app.MeilishuoApplication;

/** 清理线程 */
final class CleanupThread extends Thread {

	/** 外部引用 */
	private BuyClickListener owner;

	/**
	 * 构造
	 * 
	 * @param owner
	 *            外部引用
	 */
	CleanupThread(BuyClickListener owner) {
		super();
		this.owner = owner;
	}

	/** 线程执行 */
	@Override
	public void run() {

		((MeilishuoApplication) this.owner.owner.activity.getApplication())
				.checkDailyStartup();

		// The Thread was built without a Runnable, so this super call does nothing more.
		super.run();
	}
}
