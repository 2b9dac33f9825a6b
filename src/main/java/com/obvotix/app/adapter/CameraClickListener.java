/*
 * Starts the camera capture intent for a topic. The intent carries no topic, so the title is first
 * stored in TogetherPhotoActivity's static topicTitle field; the result comes back to the activity
 * under request code 1000001.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.TogetherPhotoActivity;
import com.obvotix.app.model.Topic;

final class CameraClickListener implements View.OnClickListener {
	
	private ShoppingAdapter2 owner;
	private final Topic item;
    CameraClickListener(ShoppingAdapter2 shoppingAdapter2, Topic topic) {
        this.owner = shoppingAdapter2;
        item = topic;
    }

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		TogetherPhotoActivity.topicTitle = item.topicTitle;
		owner.activity3.startActivityForResult(intent, 1000001);
	}
}
