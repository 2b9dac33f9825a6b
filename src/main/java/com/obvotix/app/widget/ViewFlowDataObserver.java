/*
 * When the flow's adapter data changes, finds the adapter position of the child currently shown
 * and stores it as the flow's current index, then refreshes the flow's views.
 */
package com.obvotix.app.widget;

import android.database.DataSetObserver;
import android.view.View;

final class ViewFlowDataObserver extends DataSetObserver {
	private ViewFlow flow;

	ViewFlowDataObserver(ViewFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void onChanged() {
		View view = this.flow.getChildAt(this.flow.currentBufferIndex);
		if (view != null)
			for (int i = 0; i < this.flow.adapter.getCount(); ++i) {
				// The match uses equals on adapter items; with no match, the current index keeps
				// its old value.
				if (view.equals(this.flow.adapter.getItem(i))) {
					this.flow.currentAdapterIndex = i;
					break;
				}
			}

		ViewFlow.refreshViews(flow);
	}

	@Override
	public final void onInvalidated() {
	}

}
