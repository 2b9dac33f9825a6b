/*
 * Shows the results of a goods search as a waterfall of the items held in the shared
 * FeedCache.hotItems, loading them through SearchGoodsTask. onCreate starts the first load when a
 * keyword is given, and onScrollEnd starts each later one. onPageSelected starts a reload, which
 * onDataLoaded finishes by resetting the layout before laying out the cache again. A from_wx start
 * registers a shut_down_from_wx receiver once, and onStop broadcasts that action unless keepAlive
 * was cleared.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.FeedCache;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.app.views.RefreshView;
import com.obvotix.app.views.ScrollStateCallback;
import com.obvotix.app.views.WaterfallLayout;

public class SearchGoodsResultActivity extends BaseActivity implements OnPageChangeListener, ScrollStateCallback {
	private WaterfallLayout waterfallLayout;
	PhotoScrollView scrollView;
	private boolean fromWx;
	private SearchGoodsFinishReceiver finishReceiver;
	String keyword;
	String searchMode;
	private Button backButton;
	private TextView titleView;
	com.tencent.mm.sdk.openapi.c wxApi;
	Bundle wxExtras;
	boolean keepAlive = true;

	static void disableKeepAlive(SearchGoodsResultActivity activity) {
		activity.keepAlive = false;
	}

	static String getWxBundleValue(SearchGoodsResultActivity activity) {
		return new com.tencent.mm.sdk.openapi.k(activity.wxExtras).b;
	}

	@Override
	protected final void onDataLoaded() {
		// noMoreData is set by onPageSelected, so only a load started there resets the layout. The
		// flag and refreshEnabled are then cleared for the next load.
		if(noMoreData) {
			waterfallLayout.reset();
		}
		scrollView.setFooterVisible(false);
		waterfallLayout.setItems(FeedCache.hotItems,
				fromWx ? 30020 : 30013);
		noMoreData = false;
		refreshEnabled = false;
	}

	@Override
	public final void onPageSelected() {
		// Ignored while a reload is pending, so repeated selections start a single task until
		// onDataLoaded clears noMoreData.
		if (!noMoreData) {
			noMoreData = true;
			loading = false;
			new SearchGoodsTask(this).execute();
		}
	}

	@Override
	public final void onScrollStart() {

	}

	@Override
	public final void onScrollEnd() {
		new SearchGoodsTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchgoodsresult);
		Intent intent = this.getIntent();
		String type = intent.getStringExtra(AppConstants.bootTypeKey);
		if (AppConstants.pushBootValue.equals(type)) {
			StatsReporter.postEvent(this, "pushed_view_controller_opened",
					"");
		}
		// The cache is static and shared, so it is emptied before this screen fills it, and again
		// in onDestroy.
		FeedCache.hotItems.clear();
		waterfallLayout = new WaterfallLayout(this);
		scrollView = (PhotoScrollView) this.findViewById(R.id.scroll_view);
		scrollView.setContent(null, waterfallLayout);
		scrollView.setLoadMoreListener(this);
		progressBar = (ProgressBar) this.findViewById(R.id.progressbar_pink);
		refreshView = (RefreshView) this.findViewById(R.id.refresh_view);
		refreshView.setRefreshListener(this);
		titleView = (TextView) findViewById(R.id.searchtitle);
		backButton = (Button) findViewById(R.id.search_goods_back);
		backButton
				.setOnClickListener(new SearchGoodsCloseClickListener(this));
		searchMode = intent.getStringExtra("searchMode");
		keyword = intent.getExtras().getString("keyword");

		if (keyword != null) {
			// Titles longer than 5 characters are cut: "handbags" shows as "handb...".
			if (keyword.length() <= 5) {
				titleView.setText(keyword);
			} else {
				titleView.setText(keyword.substring(0, 5) + "...");
			}
			// With a null keyword no task starts and the title keeps its layout text.
			paused = true;
			new SearchGoodsTask(this).execute();
		}
	}

	@Override
	protected void onDestroy() {
		Intent intent = this.getIntent();
		String type = intent.getStringExtra(AppConstants.bootTypeKey);
		FeedCache.hotItems.clear();
		if (AppConstants.pushBootValue.equals(type)) {
			StatsReporter.postEvent(this, "pushed_view_controller_closed",
					"");
		}
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back exit clears keepAlive so that onStop does not broadcast shut_down_from_wx.
			keepAlive = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		fromWx = intent.getBooleanExtra("from_wx", false);
		if (fromWx) {
			IntentFilter intentFilter = new IntentFilter(
					"shut_down_from_wx");
			// onStart runs on every restart, but the receiver is registered at most once;
			// onDestroy unregisters it.
			if (finishReceiver == null) {
				finishReceiver = new SearchGoodsFinishReceiver(this);
				registerReceiver(finishReceiver, intentFilter);
			}
			waterfallLayout.setOnItemClickListener(new WxShareClickListener(
					this));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// While from_wx, any stop not preceded by a back exit or disableKeepAlive broadcasts;
		// keepAlive then goes back to true.
		if (fromWx && keepAlive) {
			sendBroadcast(new Intent("shut_down_from_wx"));
		}
		keepAlive = true;
	}
}
