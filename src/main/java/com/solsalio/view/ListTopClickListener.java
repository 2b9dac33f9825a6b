/*
 * On click, jumps the dialog's list back to the first row below any header, reached through the
 * page callback's chain of owners.
 */
package com.solsalio.view;

import android.view.View;

final class ListTopClickListener implements View.OnClickListener {
	private PageLoadCallback owner;

	ListTopClickListener(PageLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.owner.owner.listView.setSelectionAfterHeaderView();
	}
}
