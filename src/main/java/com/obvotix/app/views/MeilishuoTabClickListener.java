/*
 * Switches the owning MeMeView to its first tab. It sets pageIndex 1, gives allLayout the active
 * background, turns that tab's text grey, gives the other tabs black labels and the 0xFFFC7AA6
 * count colour, puts allAdapter on the list, starts a load and reports a page view.
 */
package com.obvotix.app.views;

import android.graphics.Color;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.stats.StatsReporter;

/**
 * 实现View的Click事件的回调函数，点击所有图，显示所有图的单品
 */
final class MeilishuoTabClickListener implements View.OnClickListener {

	private MeMeView owner;

	MeilishuoTabClickListener(MeMeView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.pageIndex = 1;
		owner.allLayout.setBackgroundResource(R.drawable.tab_active);
		owner.pictureLayout.setBackgroundResource(R.drawable.tab_normal);
		owner.likeLayout.setBackgroundResource(R.drawable.tab_normal);

		owner.allText.setTextColor(Color.GRAY);
		owner.allNumView.setTextColor(Color.GRAY);

		owner.picNumView.setTextColor(0xFFFC7AA6);
		owner.picTextView.setTextColor(Color.BLACK);

		owner.likeNumView.setTextColor(0xFFFC7AA6);
		owner.likeTextView.setTextColor(Color.BLACK);
		owner.listView.setAdapter(owner.allAdapter);

		// When allEnded is set this calls loadMore, and otherwise requestMore; both methods belong
		// to MeMeView.
		if (owner.allEnded) {
			owner.loadMore();
		} else {
			owner.requestMore();
		}
		StatsReporter.postPageView(owner.activity, "gerenye_meilishuo");
	}

}
