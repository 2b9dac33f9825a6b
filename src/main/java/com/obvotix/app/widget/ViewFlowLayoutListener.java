/*
 * On a global layout, removes the flow's stored layout listener and selects the flow's current
 * adapter index, so the selection is made once the layout has run.
 */
package com.obvotix.app.widget;

import android.view.ViewTreeObserver;

final class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private ViewFlow flow;

	ViewFlowLayoutListener(ViewFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void onGlobalLayout() {
		this.flow.getViewTreeObserver().removeGlobalOnLayoutListener(this.flow.layoutListener);
		this.flow.setSelection(this.flow.currentAdapterIndex);
	}
}
