package com.obvotix.app.activity;

/**
 * Carries a recipient uid and text so sendMessage can run off the UI thread.
 */
final class SixinMessageRunnable implements Runnable {
	public void run() {
		SixinActivity.deleteMessage(this.activity, this.uid, this.text);
	}
	
	public SixinMessageRunnable(SixinActivity activity, String uid, String text) {
		super();
		this.activity = activity;
		this.uid = uid;
		this.text = text;
	}

	private SixinActivity activity;
	private String uid;
	private String text;
}
