/*
 * Receives the dialog's first data load. It hides the loading overlay, then, for a nonzero result
 * code, filters the entries against those already shown and builds the list from them.
 */
package com.solsalio.view;

import com.es.promo.ResultCallback;

import java.util.List;

final class DataLoadCallback implements ResultCallback {
	private ListDialog owner;

	DataLoadCallback(ListDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int resCode, List dataSource) {
		if (owner.loader != null) {
			owner.loader.hide();
		}

		// A zero result code only removes the overlay and leaves the list unbuilt.
		if (resCode != 0) {
			this.owner.items = ListDialog.filterNewItems(owner, dataSource);
			ListDialog.showItems(owner);
		}

	}
}
