/*
 * Turns load results posted to the category screen as message codes into UI updates: 200 refreshes
 * the list adapter, while 400 and 401 show error toasts.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obvotix.R;

final class CategoryHandler extends Handler{
	private CategoryFenleiActivity activity;

	CategoryHandler(CategoryFenleiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// The progress bar is hidden for every message, known code or not, because any reply ends
		// the wait.
		if (this.activity.progressBar2 != null)
			this.activity.progressBar2.setVisibility(View.GONE);
		switch (msg.what) {
		case 200:
			this.activity.categoryAdapter.notifyDataSetChanged();
			break;
		case 400:
			Toast.makeText(activity.getBaseContext(), this.activity.getResources().getString(R.string.serverbusy),
					Toast.LENGTH_SHORT).show();
			break;
		case 401:
			Toast.makeText(activity.getBaseContext(), this.activity.getResources().getString(R.string.network_error_hint),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
