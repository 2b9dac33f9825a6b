package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.view.View;

final class PrivateMessageRefreshListener implements View.OnClickListener {
	private PrivateMessageThreadActivity activity;

	PrivateMessageRefreshListener(PrivateMessageThreadActivity activity) {
		this.activity = activity;
	}

	/**
	 * Resets paging state and clears the cached messages (telling the list) before reloading, so
	 * the reload starts from page zero and does not append to old rows.
	 */
	@Override
	public final void onClick(View v) {
		this.activity.pageNum = 0;
		this.activity.allLoaded = false;
		this.activity.messages.clear();
		if (this.activity.messageAdapter != null) {
			this.activity.messageAdapter.notifyDataSetChanged();
		}
		this.activity.loadDialog = ProgressDialog.show(this.activity,
				null, "刷新中，请稍等", true, true);
		new PrivateMessageTask(this.activity).execute(new Void[0]);
	}
}
