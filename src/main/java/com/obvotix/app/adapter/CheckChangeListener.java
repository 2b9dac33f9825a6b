/*
 * Reacts to a friend row's checkbox changing state. Checking reports the member's id and name to
 * the adapter's listener with 1 and records the position in selectedPositions. Unchecking removes
 * the position, reports with 0 and paints the row white. Any exception while editing
 * selectedPositions is swallowed, so the listener call and the colour change still happen.
 */
package com.obvotix.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

import com.obvotix.app.helper.Logger;
import com.obvotix.app.model.Member;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	private FriendListAdapter adapter;
	private final View rowView;
	private final int position;

	CheckChangeListener(FriendListAdapter adapter, View rowView, int position) {
		this.adapter = adapter;
		this.rowView = rowView;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			Logger.d("check  wegdt is   checked  changed !");
			if (this.adapter.listener != null) {
				// The tint on check is applied only when a listener is set, while the reset to
				// white on uncheck always runs.
				rowView.setBackgroundColor(Color.rgb(255, 232, 240));
				this.adapter.listener.handle((((Member) this.adapter.items.get(this.position)).getWeiboId()), (((Member) this.adapter.items.get(this.position)).getWeiboName()), 1);
			}
			try {
				this.adapter.selectedPositions.add(this.position);
			} catch (Exception e) {
			}
		} else {
			try {
				this.adapter.selectedPositions.remove(this.position);
			} catch (Exception e) {
			}
			if (this.adapter.listener != null) {
				this.adapter.listener.handle((((Member) this.adapter.items.get(this.position)).getWeiboId()), (((Member) this.adapter.items.get(this.position)).getWeiboName()), 0);
			}
			rowView.setBackgroundColor(Color.rgb(255, 255, 255));
		}
	}
}
