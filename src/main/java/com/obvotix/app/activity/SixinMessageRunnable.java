package com.obvotix.app.activity;

/**
 * Carries the two user ids of a conversation so deleteMessage can run off the UI thread.
 */
final class SixinMessageRunnable implements Runnable {
	public void run() {
		SixinActivity.deleteMessage(this.activity, this.userId, this.otherUserId);
	}
	
	public SixinMessageRunnable(SixinActivity activity, String userId, String otherUserId) {
		super();
		this.activity = activity;
		this.userId = userId;
		this.otherUserId = otherUserId;
	}

	private SixinActivity activity;
	private String userId;
	private String otherUserId;
}
