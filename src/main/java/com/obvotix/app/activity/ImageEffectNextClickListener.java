/*
 * Handles the step after an image effect, sending the edited bitmap onward according to the
 * activity's source string.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvotix.app.SettingsPrefs;

final class ImageEffectNextClickListener implements View.OnClickListener {

	private ImageEffectActivity activity;

	ImageEffectNextClickListener(ImageEffectActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, NewShareActivity.class);
		intent.putExtra("data", this.activity.bitmap);
		// equals is called on the literal, so a null source matches no branch and reaches the
		// final setResult case.
		if ("share".equals(this.activity.source)){
			this.activity.startActivity(intent);
			this.activity.finish();
			return;
		}
		if ("topicPhoto".equals(this.activity.source)){
			SettingsPrefs.addUsedTopicTitle(this.activity, this.activity.topicTitle);
			intent.putExtra("topic_title", this.activity.topicTitle);
			this.activity.startActivity(intent);
			this.activity.finish();
			return;
		}
		if ("newTopicPhoto".equals(this.activity.source)) {
			// Opens the title chooser for request code 10000 and keeps this screen open for its
			// result.
			Intent it = new Intent(this.activity, ChooseTitileTopicPhotoActivity.class);
			this.activity.startActivityForResult(it, 10000);
			return;
		}
		// Any other source returns the bitmap intent to the caller as RESULT_OK.
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
