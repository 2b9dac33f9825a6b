/*
 * Closes the join dialog if it is open and launches the camera capture intent for request code
 * 1000001.
 */
package com.obvotix.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class TakeJoinClickListener implements View.OnClickListener{
	private ShowTitlePicPhotoActivity activity;

	TakeJoinClickListener(ShowTitlePicPhotoActivity activity) {
		this.activity = activity;
	}
	
	 public final void onClick(View v) {
		 try{
			 if ((this.activity.joinDialog != null) && (this.activity.joinDialog.isShowing()))
				 this.activity.joinDialog.dismiss();
			 Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			 this.activity.startActivityForResult(intent, 1000001);
		 }catch(ActivityNotFoundException e){
			 Toast.makeText(this.activity.getBaseContext(), "没有相机功能", Toast.LENGTH_LONG).show();
		 }
	 }
}
