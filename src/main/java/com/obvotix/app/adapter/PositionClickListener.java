/*
 * A tap anywhere on the row selects it just as PositionCheckListener does: it stores the position,
 * then redraws every row through notifyDataSetChanged.
 */
package com.obvotix.app.adapter;

import android.view.View;

/**
 * 为content添加点击事件
 *
 */
final class PositionClickListener implements View.OnClickListener {
	private ContactSelectAdapter adapter;
	private final int position;
	PositionClickListener(ContactSelectAdapter contactselectadapter,
			int position) {
		this.adapter = contactselectadapter;
		this.position=position;
	}

	@Override
	public final void onClick(View view) {
		if(adapter.selectedPosition != position){
			adapter.selectedPosition = position;
		}
        adapter.notifyDataSetChanged();
	}

}
