/*
 * Applies a successful like: adds one to the tweet's countLike and sets beautyMe, then rewrites
 * the text view with the new count and the hongxin_small icon. It touches views, so it must run on
 * the UI thread; the view must be a TextView, or the cast throws.
 */
package com.obvotix.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.model.Tweet;

final class LikeIncrementRunnable implements Runnable {
	final LikeRunnable owner;
	private final Tweet item;
	private final View view;

	LikeIncrementRunnable(LikeRunnable likerunnable, Tweet tweet,
			View view) {
		this.owner = likerunnable;
		this.item = tweet;
		this.view = view;
	}

	@Override
	public final void run() {
			Tweet tweet = item;
			tweet.countLike = tweet.countLike + 1;
			tweet.beautyMe = true;
			// 更新喜欢数和图标
			((TextView)view).setText(item.countLike + "\u559c\u6b22");// + "喜欢"
			((TextView)view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.hongxin_small,
							0, 0, 0);
			owner.adapter.activity.runOnUiThread(new NotifyRunnable(this));
	}

}
