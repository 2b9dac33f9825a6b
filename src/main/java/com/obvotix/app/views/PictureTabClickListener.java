/*
 * Switches the owning MeMeView to its second tab, the picture list. It sets pageIndex 2, gives
 * pictureLayout the active background, turns that tab's text grey and gives the other tabs the
 * accent count colour, puts pictureAdapter on the list, then starts a load and reports a page
 * view.
 */
package com.obvotix.app.views;

import android.graphics.Color;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.stats.StatsReporter;

/**
 * 实现View的Click事件的回调函数，点击相册按钮，显示相册
 */
final class PictureTabClickListener implements View.OnClickListener {

	private MeMeView owner;

	PictureTabClickListener(MeMeView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.pageIndex = 2;
		owner.allLayout.setBackgroundResource(R.drawable.tab_normal);
		owner.pictureLayout.setBackgroundResource(R.drawable.tab_active);
		owner.likeLayout.setBackgroundResource(R.drawable.tab_normal);

		owner.allText.setTextColor(Color.BLACK);
		owner.allNumView.setTextColor(0xFFFC7AA6);

		owner.picNumView.setTextColor(Color.GRAY);
		owner.picTextView.setTextColor(Color.GRAY);

		owner.likeNumView.setTextColor(0xFFFC7AA6);
		owner.likeTextView.setTextColor(Color.BLACK);
		owner.listView.setAdapter(owner.pictureAdapter);

		// When pictureEnded is true this calls loadMore, and when it is false requestMore, as in
		// the other tab listeners.
		if (owner.pictureEnded) {
			owner.loadMore();
		} else {
			owner.requestMore();
		}
		StatsReporter.postPageView(owner.activity, "gerenye_xiangce");
	}

}
