/*
 * On click, opens the photo page for a topic, passing its title as topictitle. Before starting the
 * activity it records a page view named xiangce_ plus the title; AlbumItemClickListener does the
 * same without the page view.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.ShowTitlePicPhotoActivity;
import com.obvotix.app.model.Topic;
import com.obvotix.app.stats.StatsReporter;

final class PhotoTopicClickListener implements View.OnClickListener {
	private ShoppingAdapter2 owner;
	private final Topic item;

	PhotoTopicClickListener(ShoppingAdapter2 shoppingAdapter2, Topic topic) {
		this.owner = shoppingAdapter2;
		item = topic;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent((owner).activity3,
				ShowTitlePicPhotoActivity.class);
		intent.putExtra("topictitle", item.topicTitle);
		StatsReporter.postPageView(owner.activity3,
				"xiangce_" + item.topicTitle);
		owner.activity3.startActivity(intent);
	}
}
