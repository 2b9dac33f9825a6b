/*
 * Shows the home feed as a waterfall below a header holding follow stats, a banner flipper and
 * links for sharing, adding follows and viewing follows. Feed pages come from MainHomeFeedTask
 * into the shared FeedCache.favoriteItems list. onCreate and loadFeed fetch from "0", while
 * onScrollEnd fetches from the last cached tweet's twitterId. onDataLoaded resets the waterfall
 * first when noMoreData is set, so here that flag marks a fresh reload, not an exhausted feed. A
 * receiver for homerefreshaction is registered in onCreate and removed in onDestroy, which also
 * empties the shared list.
 */
package com.obvotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.FeedCache;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.dialog.ExitDialog;
import com.obvotix.app.model.BannerSlot;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.model.UserStats;
import com.obvotix.app.stats.ResultCallback;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.views.BannerFlipper;
import com.obvotix.app.views.MeilishuoImageView;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.app.views.RefreshView;
import com.obvotix.app.views.ScrollStateCallback;
import com.obvotix.app.views.WaterfallLayout;

import java.util.HashMap;

public class MainHomeActivityNew extends BaseActivity implements
		View.OnClickListener, ResultCallback, OnPageChangeListener,
		ScrollStateCallback {

	private LinearLayout newShareLayout;
	RelativeLayout followPromptLayout;
	TextView followPromptContent;
	private Button closePromptButton;

	private LinearLayout addFollowLayout;
	RelativeLayout homeInfoLayout;

	private WaterfallLayout contentAdapter;
	PhotoScrollView scrollView;

	UserStats userInfo;
	TextView followCountView;
	TextView followMagazineView;

	TextView userNameView;
	MeilishuoImageView userIcon;

	BannerSlot bannerData = null;

	BannerFlipper bannerFlipper = null;

	/**
	 * Only hands the message on to the base class.
	 */
	@Override
	protected final void onMessage(int what) {
		super.onMessage(what);
	}

	/**
	 * Skipped while noMoreData is already set, so repeated page selections before the data arrives
	 * start one fetch. Otherwise it marks the coming data as a fresh load and clears loading
	 * before fetching from "0".
	 */
	final void loadFeed() {
		if (!noMoreData) {
			noMoreData = true;
			loading = false;
			new MainHomeFeedTask(MainHomeActivityNew.this).execute("0");
		}
	}

	@Override
	protected final void onDataLoaded() {
		// Drops the shown items before a fresh load; the flag is cleared again just below.
		if (noMoreData) {
			contentAdapter.reset();
		}
		scrollView.setFooterVisible(false);
		// The whole cached list is passed on every call, including lists grown by scroll-end
		// loads.
		contentAdapter.setItems(FeedCache.favoriteItems,
				30002);
		noMoreData = false;
		refreshEnabled = false;
	}

	@Override
	public final void onResult(String url) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("banner_title", "" + url);
		hashMap.put("banner_source", "home");
		StatsReporter.postEvent(MainHomeActivityNew.this, "banner_touched", ""
				+ StatsReporter.buildEventParams(hashMap));
	}

	@Override
	public final void onPageSelected() {
		loadFeed();
	}

	@Override
	public final void onScrollStart() {

	}

	@Override
	public final void onScrollEnd() {
		// An empty cache starts nothing. With 25 cached tweets, item 24's twitterId becomes the
		// cursor for the next page.
		int messageSize = FeedCache.favoriteItems.size();
		if (messageSize > 0) {
			Tweet lastTweet = (Tweet) FeedCache.favoriteItems.get(messageSize
					- 1);
			new MainHomeFeedTask(MainHomeActivityNew.this).execute(lastTweet
					.twitterId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainhomenewlayout);

		LayoutInflater inflater = getLayoutInflater();
		View header = inflater.inflate(R.layout.guan_zhu_head, null);

		contentAdapter = new WaterfallLayout(this);
		scrollView = (PhotoScrollView) findViewById(R.id.scroll_view);
		scrollView.setContent(header, contentAdapter);
		scrollView.setLoadMoreListener(this);

		newShareLayout = (LinearLayout) findViewById(R.id.new_share);
		addFollowLayout = (LinearLayout) findViewById(R.id.tianjiaguanzhu);
		homeInfoLayout = (RelativeLayout) findViewById(R.id.homeinfo_layout);

		followCountView = (TextView) findViewById(R.id.follow_user_count);
		followMagazineView = (TextView) findViewById(R.id.follow_maga_data);

		userNameView = (TextView) findViewById(R.id.user_name);

		userIcon = (MeilishuoImageView) findViewById(R.id.user_icon);

		followPromptLayout = (RelativeLayout) findViewById(R.id.followprompt_layout);
		followPromptContent = (TextView) findViewById(R.id.followpromptcontent);
		closePromptButton = (Button) findViewById(R.id.closeprompt_button);
		closePromptButton.setOnClickListener(this);

		newShareLayout.setOnClickListener(this);
		homeInfoLayout.setOnClickListener(this);
		addFollowLayout.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressbar_pink);
		refreshView = (RefreshView) findViewById(R.id.refresh_view);
		refreshView.setRefreshListener(this);

		bannerFlipper = (BannerFlipper) findViewById(R.id.banner);
		bannerFlipper.setListener(this);

		new HomeBannerTask(this).execute();

		new ProfileStatsTask(this).execute();

		paused = true;
		new MainHomeFeedTask(MainHomeActivityNew.this).execute("0");

		IntentFilter filter = new IntentFilter();
		filter.addAction("homerefreshaction");
		// Must stay paired with unregisterReceiver in onDestroy, or the receiver outlives the
		// activity.
		registerReceiver(refreshReceiver, filter);

	}

	/**
	 * Built at construction, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver refreshReceiver = new HomeRefreshReceiver(this);

	@Override
	protected void onDestroy() {

		unregisterReceiver(refreshReceiver);
		// Empties the static list so a later instance does not start with this one's tweets.
		FeedCache.favoriteItems.clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog exitdialog = new ExitDialog(this);
			exitdialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_share:
			startActivity(new Intent(MainHomeActivityNew.this,
					NewShareActivity2.class));
			break;
		case R.id.tianjiaguanzhu:
			startActivity(new Intent(this, AddMetionActivity.class));
			// Only this shortcut sets paused; the share and follows shortcuts leave it as it was.
			paused = true;
			break;
		case R.id.homeinfo_layout:
			Intent intent = new Intent(this, MyFollowsActivity.class);
			// The follows screen receives the stored user id as the userid extra.
			intent.putExtra("userid", SettingsPrefs.getUserId(this));
			startActivity(intent);
			break;
		case R.id.closeprompt_button:
			// Hides the prompt for this instance only; nothing stores the choice.
			followPromptLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
