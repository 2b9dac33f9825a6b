/*
 * Turns ShowTitlePicPhotoActivity's load results, posted as codes, into UI updates: 1000 fills the
 * gallery from FeedCache.blockedItems and redraws it, while 1003 and 1005 show error toasts.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.FeedCache;

final class TitlePicHandler extends Handler{

	private ShowTitlePicPhotoActivity activity;
	
	TitlePicHandler(ShowTitlePicPhotoActivity activity){
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			this.activity.gallery.setItems(FeedCache.blockedItems, 30016);
			// invalidate forces a redraw so that the new items appear at once.
			this.activity.gallery.invalidate();
			break;
		case 1003:
			Toast.makeText(this.activity.getBaseContext(), activity.getResources().getString(R.string.serverbusy), Toast.LENGTH_SHORT) .show();
			break;
		case 1005:
			Toast.makeText(this.activity.getBaseContext(), activity.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT) .show();
		default:
			break;
		}
		// Other codes do nothing, and the base call adds no work.
		super.handleMessage(msg);
	}
}
