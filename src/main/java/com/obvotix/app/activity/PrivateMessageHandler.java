package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvotix.R;

/**
 * Handler for send results in PrivateMessageThreadActivity that shows one toast per known what
 * code and ignores any other code.
 */
final class PrivateMessageHandler extends Handler {
	private PrivateMessageThreadActivity activity;

	PrivateMessageHandler(PrivateMessageThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Codes 1000, 1003 and 1005 re-enable the send button before their toast; 1006 and 1007
		// leave the button as it is.
		case 1000:
			this.activity.sendButton.setEnabled(true);
			Toast.makeText(this.activity.getBaseContext(), this.activity.getResources().getString(R.string.sendmessagesuccess), Toast.LENGTH_SHORT).show();
			break;
		case 1003:
			this.activity.sendButton.setEnabled(true);
			Toast.makeText(this.activity.getBaseContext(), this.activity.getResources().getString(R.string.serverbusy), Toast.LENGTH_SHORT).show();
			break;
		case 1005:
			this.activity.sendButton.setEnabled(true);
			Toast.makeText(this.activity.getBaseContext(), this.activity.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
			break;
		case 1006:
			Toast.makeText(this.activity.getBaseContext(), "发送失败，需要相互关注才能发私信", Toast.LENGTH_SHORT).show();
			break;
		case 1007:
			// For 1007, msg.obj is shown directly, so it must be a CharSequence or the cast
			// throws.
			Toast.makeText(this.activity.getBaseContext(), (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
