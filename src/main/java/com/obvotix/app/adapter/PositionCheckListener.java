/*
 * Makes its row the single selection whenever the box changes, checked or unchecked, since the
 * flag is ignored. Because notifyDataSetChanged redraws every row from selectedPosition,
 * unchecking the selected row leaves it checked.
 */
package com.obvotix.app.adapter;

import android.widget.CompoundButton;

/**
 * checkbox的点击监听器
 *
 */
final class PositionCheckListener implements CompoundButton.OnCheckedChangeListener {
	private ContactSelectAdapter adapter;
	private final int position;
	PositionCheckListener(ContactSelectAdapter contactselectadapter,
			int position) {
		this.adapter = contactselectadapter;
		this.position=position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if(adapter.selectedPosition != position){
			adapter.selectedPosition = position;
		}
        adapter.notifyDataSetChanged();
	}
}
