package com.obvotix.app.activity;

/**
 * Thread that calls logout on the host listener's profileActivity, running it off the thread that
 * starts it.
 */
final class WorkerThread
		extends Thread {
	private LogoutConfirmListener host;

	WorkerThread(LogoutConfirmListener host) {
		this.host = host;
	}

	@Override
	public final void run() {
		this.host.profileActivity.logout();
	}
}
