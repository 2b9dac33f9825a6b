/*
 * Handles a tap in the register screen's avatar dialog. The dialog is dismissed first, then the
 * item index decides what happens.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;

///////////////////////////////////////////////////////////
// 选择头像对话框
///////////////////////////////////////////////////////////
final class AvatarDialogClickListener implements DialogInterface.OnClickListener {
	
	private RegisterActivity activity;

	AvatarDialogClickListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
		// Index 1 clears the avatar. The bitmap is recycled once and its reference nulled so it is
		// not recycled again, then the image view is emptied. Index 2 opens the photo choice
		// dialog, and any other index only dismisses.
		case 1:
			if (activity.avatarBitmap != null) {
				activity.avatarBitmap.recycle();
				activity.avatarBitmap = null;
			}
			activity.avatarView.setImageBitmap(null);
			break;
		case 2:
			activity.createPhotoChoiceDialog().show();
			break;
		default:
			break;
		}
	}
}
