package com.obvotix.app.activity;

/**
 * Deferred call that runs AddMetionActivity.searchGroups with the stored query and flag on
 * whatever thread executes the runnable.
 */
final class MentionUpdateRunnable implements Runnable {
	private AddMetionActivity activity;
	private final String query;
	private final boolean flag;

	MentionUpdateRunnable(AddMetionActivity activity, String query,
			boolean flag) {
		this.activity = activity;
		this.query = query;
		this.flag = flag;
	}

	@Override
	public final void run() {
		this.activity.searchGroups(this.query.toString(), this.flag);
	}
}
