/*
 * Checks the reply or forward text and starts the matching send task behind a progress dialog.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

final class ReplayForwardSendClickListener implements View.OnClickListener {

	private ReplayForwardActivity activity;

	ReplayForwardSendClickListener(final ReplayForwardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// The trimmed length must be 1 to 140; at 150 characters the toast reports 10 over.
		if (activity.contentEdit.getText().toString().trim().length() <= 0) {
			Toast.makeText(activity.getBaseContext(), "请输入内容",
					Toast.LENGTH_SHORT).show();
		} else if (activity.contentEdit.getText().toString().trim().length() > 140) {
			final int lengthOver = activity.contentEdit.getText().toString().trim().length() - 140;
			Toast.makeText(activity.getBaseContext(),
					"超出了" + lengthOver + "字", Toast.LENGTH_SHORT).show();
		} else if (1 == activity.mode) {
			activity.loadingDialog = ProgressDialog.show(activity, "",
					"正在回复中，请稍后...", true, true);
			new ReplySendTask(activity).execute();
		} else if (2 == activity.mode) {
			activity.sendingDialog = ProgressDialog.show(activity, "",
					"正在转发中，请稍后...", true, true);
			new ReplayForwardInitTask(activity).execute();
		}
	}
}
