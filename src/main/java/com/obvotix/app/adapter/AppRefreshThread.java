/*
 * Runs the application's daily startup check on a separate thread, reaching the application
 * through owner.owner.activity; the caller has to start it.
 */
package com.obvotix.app.adapter;

import com.obvotix.app.MeilishuoApplication;

/**
 * 在后台线程中执行应用的每日启动检查
 */
final class AppRefreshThread extends Thread {
	private DanbaoBuyClickListener owner;
	
	AppRefreshThread(DanbaoBuyClickListener danbaobuyclicklistener) {
		super();
		this.owner = danbaobuyclicklistener;
	}

	@Override
	public final void run() {
		((MeilishuoApplication)owner.owner.activity.getApplication()).checkDailyStartup();
		super.run();
	}
}
