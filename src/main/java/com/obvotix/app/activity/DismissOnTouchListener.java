/*
 * Closes a given dialog whenever the view this listener is attached to is touched.
 */
package com.obvotix.app.activity;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

final class DismissOnTouchListener implements View.OnTouchListener{

	private ShowTitlePicPhotoActivity activity;
	private final Dialog dialog;

	DismissOnTouchListener(ShowTitlePicPhotoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	
	public final boolean onTouch(View v, MotionEvent event) {
		if ((dialog != null) && (dialog.isShowing()))
			dialog.dismiss();
		// Returning false leaves the touch unconsumed, so the view still handles the event
		// normally after the dialog closes.
		return false;
	}

}
