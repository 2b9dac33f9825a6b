package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/**
 * Click listener that sends the typed private message. Empty input only gets a toast. Otherwise
 * the text moves out of the field and a load task starts behind a progress dialog.
 */
final class PrivateMessageSendListener implements View.OnClickListener {
	private PrivateMessageThreadActivity activity;

	PrivateMessageSendListener(PrivateMessageThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg1) {
		// Only a length of zero is rejected, so text made only of spaces is still sent.
		if (this.activity.inputEdit.getText().toString().length() == 0) {
			Toast.makeText(this.activity.getBaseContext(), "私信内容为空，请输入内容",
					Toast.LENGTH_SHORT).show();
		} else {
			// The text is copied into hint before the field is cleared, because clearing first
			// would lose it.
			this.activity.hint = this.activity.inputEdit.getText().toString();
			this.activity.inputEdit.setText("");
			this.activity.sendDialog = ProgressDialog.show(this.activity, "",
					"发送中...", true, true);
			new PrivateMessageLoadTask(this.activity).execute(new Void[0]);
		}
	}
}
