/*
 * Closes the join dialog if it is open and asks the system for an image picker, with the result
 * arriving under request code 1000002.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class SelectPhotoClickListener implements View.OnClickListener{
	private ShowTitlePicPhotoActivity activity;

	SelectPhotoClickListener(ShowTitlePicPhotoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		try {
			if ((this.activity.joinDialog != null)
					&& (this.activity.joinDialog.isShowing()))
				this.activity.joinDialog.dismiss();
			Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
			intent.setType("image/*");
			this.activity.startActivityForResult(intent, 1000002);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.activity.getBaseContext(), "没有保存图片", Toast.LENGTH_SHORT).show();
		}
		return;
	}

}
