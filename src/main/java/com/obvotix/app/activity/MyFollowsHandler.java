/*
 * UI-thread handler for MyFollowsActivity that reacts to message codes sent by background loads.
 * It appends loaded pages to the user or magazine list and shows server-busy and network-error
 * toasts. It also shows or hides each tab's footer view.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.FeedCache;

import java.util.List;

final class MyFollowsHandler extends Handler {

	private MyFollowsActivity activity;

	MyFollowsHandler(MyFollowsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Load finished: the loaded rows (arg1: 0 users, 1 magazines) join their list here, on the UI
		// thread; clear that tab's loading flag so paging can resume, then refresh its list.
		case 1000:
			if (msg.arg1 == 0) {
				// Users go into the static FeedCache.promoItems rather than an activity field, so
				// that list lives beyond this activity.
				FeedCache.promoItems.addAll((List) msg.obj);
				this.activity.loadingUsers = false;
				this.activity.followUserAdapter.notifyDataSetChanged();
			} else {
				this.activity.magazineList.addAll((List) msg.obj);
				this.activity.loadingMagazines = false;
				this.activity.followMagazineAdapter.notifyDataSetChanged();
			}

			break;
		case 1003:
			Toast.makeText(this.activity,
					this.activity.getResources().getString(R.string.serverbusy), Toast.LENGTH_SHORT).show();
			break;
		case 1005:
			Toast.makeText(this.activity,
					this.activity.getResources().getString(R.string.network_error_hint),
					Toast.LENGTH_SHORT).show();
			break;
		// Codes 100001 to 100004 hide the user footer, show it, hide the magazine footer and show
		// it, in that order.
		case 100001:
			this.activity.userFooterView.setVisibility(View.GONE);
			break;
		case 100002:
			this.activity.userFooterView.setVisibility(View.VISIBLE);
			break;
		case 100003:
			this.activity.magazineFooterView.setVisibility(View.GONE);
			break;
		case 100004:
			this.activity.magazineFooterView.setVisibility(View.VISIBLE);
		}

	}
}
