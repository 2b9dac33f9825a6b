/*
 * Switches the owning MeMeView to its third tab. It records pageIndex 3, which the scroll listener
 * and the update handler read, restyles the three tab backgrounds and labels, swaps in
 * likeAdapter, starts a load and reports a page view.
 */
package com.obvotix.app.views;

import android.graphics.Color;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.stats.StatsReporter;

/**
 * 实现View的Click事件的回调函数,点击喜欢，显示用户喜欢的单品
 */
final class LikeTabClickListener implements View.OnClickListener {

	private MeMeView owner;

	LikeTabClickListener(MeMeView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.pageIndex = 3;
		owner.allLayout.setBackgroundResource(R.drawable.tab_normal);
		owner.pictureLayout.setBackgroundResource(R.drawable.tab_normal);
		owner.likeLayout.setBackgroundResource(R.drawable.tab_active);

		owner.allText.setTextColor(Color.BLACK);
		owner.allNumView.setTextColor(0xFFFC7AA6);

		owner.picNumView.setTextColor(0xFFFC7AA6);
		owner.picTextView.setTextColor(Color.BLACK);

		// The active tab's count and label turn grey, while the other tabs get a black label and
		// the 0xFFFC7AA6 count colour.
		owner.likeNumView.setTextColor(Color.GRAY);
		owner.likeTextView.setTextColor(Color.GRAY);
		owner.listView.setAdapter(owner.likeAdapter);

		if (owner.likeEnded) {
			owner.loadMore();
		} else {
			owner.requestMore();
		}

		StatsReporter.postPageView(owner.activity, "gerenye_xihuan");
	}

}
