/*
 * Opens the photo page for one topic when any item of an adapter view is tapped; ShoppingAdapter2
 * builds one listener per topic, and the tapped position is ignored, so every item sends the same
 * topictitle.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvotix.app.activity.ShowTitlePicPhotoActivity;
import com.obvotix.app.model.Topic;

final class AlbumItemClickListener implements
		AdapterView.OnItemClickListener {
    private ShoppingAdapter2 owner;
    private final Topic item;
    AlbumItemClickListener(ShoppingAdapter2 shoppingAdapter2, Topic topic) {
        this.owner = shoppingAdapter2;
        item = topic;
    }

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		Intent intent = new Intent((owner).activity3, ShowTitlePicPhotoActivity.class);
		intent.putExtra("topictitle", item.topicTitle);
		owner.activity3.startActivity(intent);
	}
	
}
