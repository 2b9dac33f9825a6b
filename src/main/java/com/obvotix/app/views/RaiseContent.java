/*
 * Adds an on/off switch over RaiseContent2's detail panel, using its panelState, detailView,
 * showDetail and collapse. raise acts only when panelState is 1 and detailView is set.
 * setRaised(false) collapses only when panelState is 2. A panel lowered that way stays down until
 * setRaised(true).
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * RaiseContent2 whose detail panel can also be raised from code, and held down while raising is
 * switched off.
 */
public class RaiseContent extends RaiseContent2 {
	private boolean raiseEnabled = true;

	public RaiseContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * false lowers the detail panel and keeps raise() from showing it; true allows it again.
	 */
	public final void setRaised(boolean raised) {
		raiseEnabled = raised;
		if (!raised && panelState == 2)
			collapse();
	}

	/**
	 * Raises the detail panel when it is down and raising is allowed.
	 */
	public final void raise() {
		if (raiseEnabled && panelState == 1 && detailView != null) {
			showDetail();
			if (detailView.getVisibility() == View.GONE)
				detailView.setVisibility(View.VISIBLE);
			invalidate();
		}
	}
}
