/*
 * Turns gestures on a GallaryView into actions: a fling shuts down the view's loader, and a single
 * tap opens the detail screen of the tapped item. The remaining callbacks do nothing, and those
 * that return a value return false.
 */
package com.obvotix.app.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obvotix.app.AppConstants;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.activity.ItemShowActivity;
import com.obvotix.app.stats.StatsReporter;

/**
 * 手势监听器：快速滑动时停止加载，单击时打开所点的单品页
 */
final class GallaryGestureListener implements GestureDetector.OnGestureListener {

	private GallaryView owner;

	/**
	 * 构造手势监听器实例
	 * @param view 所关联的GallaryView实例的引用
	 */
	GallaryGestureListener(GallaryView view) {
		this.owner = view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		this.owner.shutdownLoader();
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onLongPress(MotionEvent arg0) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onShowPress(MotionEvent evt) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		// Tap coordinates are truncated to ints and matched against the owner's items. A tap on
		// empty space yields null and opens nothing, yet the method still returns true.
		GallaryItem item = owner.findItemAt((int) event.getX(), (int) event.getY());
		if (item != null) {
			Bundle bundle = new Bundle();
			bundle.putString("twitterid", item.model.twitterId);
			// The owner's column count is passed to ItemShowActivity under the key mode.
			bundle.putInt("mode", owner.columnCount);

			Intent intent = new Intent(owner.context, ItemShowActivity.class);
			intent.putExtras(bundle);

			StatsReporter.postEvent(owner.context, "click_poster_to_single",
					AppConstants.blankValue);

			// Without a stored user ID, the detail screen opens only when the application reports
			// that registration can still be retried; otherwise the registration dialog is shown
			// and no activity starts. The stats event above is posted in every case.
			if(SettingsPrefs.getUserId(owner.context) == null){
				MeilishuoApplication app = MeilishuoApplication.getInstance();
				if(!app.canRetryRegistration()){
					app.showRegisterDialog(owner.context);
				}else {
					owner.context.startActivity(intent);					
				}
			}else{
				owner.context.startActivity(intent);
			}
		}
		return true;
	}

}
