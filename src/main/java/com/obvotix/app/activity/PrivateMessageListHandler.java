package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;

import com.obvotix.app.adapter.PrivateMessageAdapter;
import com.obvotix.app.model.Message2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Handler that feeds messages into PrivateMessageThreadActivity's list. Code 100001 adds a batch,
 * sorts the whole list and builds a new adapter. Code 100002 appends a single message. Both then
 * set the selection at the list's count to move to the newest row at the bottom.
 */
final class PrivateMessageListHandler extends Handler {
	private PrivateMessageThreadActivity activity;

	PrivateMessageListHandler(PrivateMessageThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 100001) {
			this.activity.messages.addAll((ArrayList) msg.obj);
			// order messages by send time, oldest first
			if (this.activity.messages.size() != 1) {
				// Quadratic pairwise swap sort. For example, times 30, 10, 20 become 10, 30, 20
				// after i=0, then 10, 20, 30 after i=1. Every messageTime must parse as a long.
				for (int i = 0; i < this.activity.messages.size(); i++) {
					for (int i2 = i + 1; i2 < this.activity.messages.size(); i2++) {
						if (Long.parseLong(((Message2) this.activity.messages.get(i)).messageTime) > Long.parseLong(((Message2) this.activity.messages.get(i2)).messageTime)) {
							Collections.swap(this.activity.messages, i, i2);
						}
					}
				}
			}
			this.activity.messageAdapter = new PrivateMessageAdapter(this.activity,
							this.activity.messages,
							this.activity.myAvatar,
							this.activity.herAvatar);
			this.activity.messageList.setAdapter(this.activity.messageAdapter);
			int lastMsgPos = this.activity.messageList.getCount();
			this.activity.messageList.setSelection(lastMsgPos);
		} else if (msg.what == 100002) {
			// A single appended message is not sorted; invalidateViews redraws the rows through
			// the existing adapter.
			this.activity.messages.add(msg.obj);
			this.activity.messageList.invalidateViews();
			int lastMsgPos = this.activity.messageList.getCount();
			this.activity.messageList.setSelection(lastMsgPos);
		}
	}
}
