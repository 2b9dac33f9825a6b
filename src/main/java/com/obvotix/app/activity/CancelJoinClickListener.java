/*
 * Dismisses the activity's join dialog on click; the null and isShowing checks make a click
 * harmless when no dialog exists or it is already closed.
 */
package com.obvotix.app.activity;

import android.view.View;

final class CancelJoinClickListener implements View.OnClickListener{
	private ShowTitlePicPhotoActivity activity;

	CancelJoinClickListener(ShowTitlePicPhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		if ((activity.joinDialog != null) && (activity.joinDialog.isShowing()))
			this.activity.joinDialog.dismiss();
	}
}
