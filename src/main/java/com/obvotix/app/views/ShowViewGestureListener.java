/*
 * Turns single taps on the show view into navigation. The tap point is mapped to an item, and the
 * item's id picks the activity to open, with text taken from the item's userName as the extra. For
 * id 2 the liked flag chooses between a group page and a topic page. The other gestures return
 * false or do nothing.
 */
package com.obvotix.app.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obvotix.app.activity.GroupMagaActivity;
import com.obvotix.app.activity.HerProfileActiviy;
import com.obvotix.app.activity.TopicActivity;
import com.obvotix.app.activity.WebActivity;

final class ShowViewGestureListener implements GestureDetector.OnGestureListener {
	private MeilishuoShowViewOld view;

	ShowViewGestureListener(MeilishuoShowViewOld view) {
		this.view = view;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// The tap coordinates are truncated to ints; a null result means the tap hit no item and
		// nothing is opened.
		ShowItemData itemData = view.findItemAt((int) e.getX(), (int) e.getY());
		if (itemData != null) {
			// 2: topic or group, 4: user name, 5: link
			if (itemData.id == 2) {
				if (itemData.liked) {
					// The first and last characters are stripped, so the name must be longer than
					// two characters; for example, a five-character name passes its middle three
					// characters.
					if (itemData.userName != null && itemData.userName.length() > 2) {
						Intent intent = new Intent(view.context, GroupMagaActivity.class);
						intent.putExtra("groupmaga_name", itemData.userName.substring(1, itemData.userName.length() - 1));
						view.context.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(view.context, TopicActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("topictitle", itemData.userName);
					intent.putExtras(bundle);
					view.context.startActivity(intent);
				}
			} else if (itemData.id == 4) {
				Intent intent = new Intent(view.context, HerProfileActiviy.class);
				Bundle bundle = new Bundle();
				// substring(1) drops only the first character, so userName must be non-null and at
				// least one character long here.
				bundle.putString("username", itemData.userName.substring(1));
				intent.putExtras(bundle);
				view.context.startActivity(intent);
			} else if (itemData.id == 5) {
				Intent intent = new Intent(view.context, WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("uri", itemData.userName);
				intent.putExtras(bundle);
				view.context.startActivity(intent);
			}
		}
		// Returns true for every tap, including taps that hit no item or carry an id with no
		// branch.
		return true;
	}

}
