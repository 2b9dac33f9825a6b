/*
 * Reacts to each page switch in ItemShowActivity's swipe view. It sets the title, saves the
 * tweet's picture with derived sizes through the app's prefs helper, and loads or refreshes the
 * page's reply list on a background thread. At the last item it fetches the next page; it may also
 * prompt registration, and it records the view.
 */
package com.obvotix.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.adapter.ReplyListAdapter;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.widget.SwipeListener;

final class SwipeItemListener implements SwipeListener {
	final ItemShowActivity activity;

	SwipeItemListener(ItemShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSwitched(View view, int position) {
		String nickname = this.activity.getNickname(position);
		this.activity.titleView.setText(nickname);
		
		Tweet tweet = (Tweet) this.activity.dataList.get(position);
		// Integer division, so with minWidth 480 the width is (480 - 40) / 3 = 146.
		int widgetWidth = (AppConstants.minWidth - 40)/3;
		// A repost uses its source's sizes. For example, picWidth 600, picHeight 400 and width 146
		// give 600 * 146 / 400 = 219; a zero height makes the double result infinite, which the
		// int cast turns into Integer.MAX_VALUE.
		int widgetHeight = (int) (((double) (tweet.source == null ? tweet.picWidth : tweet.source.picWidth) * widgetWidth) / (double) (tweet.source == null ? tweet.picHeight : tweet.source.picHeight));
		String picPath = (tweet.source == null ? tweet.smallPicUrl :tweet.source.bigPicUrl);
		String caption = tweet.goods == null ? tweet.content : tweet.goods.goodsTitle;
		MeilishuoApplication.getInstance().getPrefsHelper()
				.saveImage(tweet.twitterId, picPath, caption, widgetWidth, widgetHeight);
		ListView replyLisView = (ListView) view.findViewById(R.id.reply_list);
		// An empty list, not counting headers, gets a new adapter; otherwise the existing adapter
		// is unwrapped from the HeaderViewListAdapter that ListView adds when it has headers.
		if (replyLisView.getCount() - replyLisView.getHeaderViewsCount() == 0) {
			ReplyListAdapter replyListAdapter = new ReplyListAdapter(this.activity, tweet.extras, this.activity.canLoad);
			new ProductListLoadThread(this, tweet, replyListAdapter, replyLisView).start();
		}else{
			ReplyListAdapter replyListAdapter = (ReplyListAdapter) ((HeaderViewListAdapter) replyLisView.getAdapter()).getWrappedAdapter();
			new ProductListLoadThreadAlt(this, tweet, replyListAdapter, replyLisView).start();
		}
		// Reaching the last loaded item while a next-page path is set starts ItemShowLoadTask to
		// fetch more items.
		if ((position == this.activity.dataList.size() - 1) && (!TextUtils.isEmpty(this.activity.apiPath)))
			new ItemShowLoadTask(this.activity).execute(new String[0]);
		if (SettingsPrefs.getUserId(this.activity) == null){
			MeilishuoApplication app = MeilishuoApplication.getInstance();
			if (!app.canRetryRegistration()) {
				app.showRegisterDialog(this.activity);
			}
		}

		ItemShowActivity itemShow = this.activity;
		String twitterId = tweet.twitterId;
		// Items without goods report the goods id "0".
		String goodsId = tweet.goods == null ? "0" : tweet.goods.goodsId;

		new SingleTwitterStatThread(itemShow, twitterId, goodsId)
				.start();
		StatsReporter.postEvent(this.activity, "swipe_change_single", "");
	}
}
