package com.obvotix.app.activity;

/**
 * Deferred call that runs AddMetionActivity.searchKeywords with the stored query and flag on
 * whatever thread executes the runnable.
 */
final class MentionShowRunnable implements Runnable {
	private AddMetionActivity activity;
	private final String query;
	private final boolean flag;

	MentionShowRunnable(AddMetionActivity activity, String query,
			boolean flag) {
		this.activity = activity;
		this.query = query;
		this.flag = flag;
	}

	@Override
	public final void run() {
		this.activity.searchKeywords(this.query.toString(), this.flag);
	}
}
