package com.obvotix.app.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * Delegates the tap to FriendListAdapter.toggleItem, passing the row and checkbox so that the
 * shared logic can update both.
 */
final class CheckBoxClickListener implements View.OnClickListener {

	private FriendListAdapter adapter;
	private final View rowView;
	private final CheckBox box;
	private final int position;

	CheckBoxClickListener(FriendListAdapter adapter, View rowView, CheckBox box, int position) {
		this.adapter = adapter;
		this.rowView = rowView;
		this.box = box;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		FriendListAdapter.toggleItem(this.adapter, this.rowView, this.box, this.position);
	}
}
