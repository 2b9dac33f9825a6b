/*
 * Forwards a tap on a reply row to the adapter's listener as that row's index; with no listener
 * set, the tap is ignored.
 */
package com.obvotix.app.adapter;

import android.view.View;

final class ReplyClickListener implements View.OnClickListener {

	private ReplyListAdapter adapter;
	private final int position;

	ReplyClickListener(ReplyListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onIndexSelected(this.position);
		}
	}

}
