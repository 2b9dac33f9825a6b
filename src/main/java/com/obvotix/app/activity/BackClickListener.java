/*
 * Closes the photo screen when its back control is clicked, by finishing the owning
 * ShowTitlePicPhotoActivity.
 */
package com.obvotix.app.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener{
	
	private ShowTitlePicPhotoActivity activity;
	
	BackClickListener(ShowTitlePicPhotoActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View arg0) {
		activity.finish();
	}
}
