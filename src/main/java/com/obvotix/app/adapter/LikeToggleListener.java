/*
 * Toggles a tweet's like. If it is not yet liked, it shows the adding dialog in likeDialog and
 * starts ImageFetchThread; otherwise it shows the deleting dialog in progressDialog and starts
 * ImageBindThread. Both dialogs are cancelable, so the user can dismiss them while the thread is
 * still running.
 */
package com.obvotix.app.adapter;

import android.app.ProgressDialog;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.model.Tweet;

/**
 * 点击喜欢改变监听器
 * 
 */
final class LikeToggleListener implements View.OnClickListener {
    final  MeilishuoAdapter adapter;
	private final Tweet item;

	LikeToggleListener(MeilishuoAdapter adapter, Tweet tweet) {
		this.adapter = adapter;
		this.item = tweet;
	}

	@Override
	public final void onClick(View view) {
		if (!item.beautyMe) {
			adapter.likeDialog = ProgressDialog.show(adapter.activity, "", adapter.activity.getResources().getString(R.string.addlike), true, true);//添加喜欢中...
			new ImageFetchThread(this, item, view).start();
		} else {
			adapter.progressDialog = ProgressDialog.show(adapter.activity, "", adapter.activity.getResources().getString(R.string.deletelike), true, true);//正在删除...
			new ImageBindThread(this, item,view).start();
		}
	}
}
