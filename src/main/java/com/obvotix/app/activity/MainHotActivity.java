/*
 * Runs a three-tab photo wall (hot, newest and guess-you-like, coded 3, 4 and 5 in currentTab)
 * over one shared WaterfallLayout inside a PhotoScrollView, with a BannerFlipper header. Each
 * tab's items live in the shared FeedCache lists. Switching tabs saves the old scroll offset,
 * resets the adapter, and then either refills it from the cached list or starts that tab's load
 * task, and every load ends in onDataLoaded. Message 1002 is first posted from onCreate and
 * re-posted by checkHasNew, and it starts a MainHotLoadThread. Messages 1000 and 1001 raise the
 * has-new flags that show the refresh bar, and tapping that bar or the refresh button reloads the
 * current tab.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.dialog.ExitDialog;
import com.obvotix.app.model.BannerSlot;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.stats.ResultCallback;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.views.BannerFlipper;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.app.views.RefreshView;
import com.obvotix.app.views.ScrollStateCallback;
import com.obvotix.app.views.WaterfallLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

public class MainHotActivity extends BaseActivity implements
		OnClickListener, ResultCallback, OnPageChangeListener, ScrollStateCallback {

	PhotoScrollView scrollView = null;
	private WaterfallLayout photoAdapter = null; 
	BannerFlipper bannerFlipper = null;
	
	/*
	 * 定时刷新
	 */
	private LinearLayout refreshLayout = null;
	/**
	 * 5 * 60 * 1000 = 300000 ms, which is five minutes; checkHasNew re-posts message 1002 with its
	 * own 300000L literal, so changing the interval means changing both.
	 */
	final private int refreshIntervalMs = 5 * 60 * 1000;
	boolean hasNewFlagUnused, loadingHot, loadingNew, loadingGuess, scrollLoadedHot, scrollLoadedGuess;
	int hotItemCount = 0, newItemCount = 0, guessItemCount = 0, pageHot = 0, pageNew = 0, pageGuess = 0;
	/**
	 * Written only by saveScrollOffset and read back when a tab is reopened from its cached list;
	 * each starts at 0, the top.
	 */
	private int scrollOffsetHot = 0, scrollOffsetNew = 0, scrollOffsetGuess = 0; //热销、最新、猜你喜欢的滚动偏移
	public int currentTab = 4; //用于判断现在是哪个导航条，热销、最新、猜你喜欢分别为 3 4 5
	/**
	 * hotHasNew is set by message 1000 and newHasNew by message 1001; they decide whether the
	 * refresh bar shows on a switch to those tabs, and they are cleared when a reload starts or
	 * the bar is tapped.
	 */
	private boolean hotHasNew = false, newHasNew = false;
	private Button hotButton = null, newButton = null, guessButton = null, refreshButton = null;
	BannerSlot bannerInfo = null;
	
	/**
	 * Reports a banner touch as a stats event with source "hot"; the + "" turns a null title into
	 * the text "null" instead of passing null on.
	 */
	@Override
	public final void onResult(String bannerTitle) {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("banner_title", bannerTitle + "");
		maps.put("banner_source", "hot");
		String value = StatsReporter.buildEventParams(maps);
        StatsReporter.postEvent(this, "banner_touched", value + "");
	}
	
	public MainHotActivity() {
	}

	/* 按返回键时弹出退出对话框 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on this screen always opens the exit dialog and is consumed; every other key goes
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new ExitDialog(MainHotActivity.this).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	 * 恢复滚动位置的通用方法
	 */
	private void restoreScroll(final int offset) {
		// The posted runnable runs after the current UI-thread work, so the offset is applied
		// again once the freshly set items are laid out; the direct scrollTo that callers make
		// first still acts on the old layout.
		final Runnable runnable = new Runnable() {
			public void run() {
				scrollView.scrollTo(0, offset);
			}
		};
		scrollView.post(runnable);
	}

	/* 保存当前滚动位置 */
	private void saveScrollOffset() {
		// Must run while currentTab still names the tab being left, which is why each tab click
		// calls it before reassigning currentTab; any other value records nothing.
		switch (currentTab) {
		case 3:
			scrollOffsetHot = scrollView.getScrollY();
			break;
		case 4:
			scrollOffsetNew = scrollView.getScrollY();
			break;
		case 5:
			scrollOffsetGuess = scrollView.getScrollY();
			break;
		default:
			break;
		}
	}

	/* 切换底栏按钮背景 */
	private void updateTabButtons() {
		// When currentTab is 3, 4 or 5, exactly one button shows its pressed drawable; for any
		// other value all three show normal.
		hotButton.setBackgroundResource((currentTab == 3) ? R.drawable.message_left_button_pressed
				: R.drawable.message_left_button_normal);
		newButton.setBackgroundResource((currentTab == 4) ? R.drawable.message_middle_button_pressed
				: R.drawable.message_middle_button_normal);
		guessButton
				.setBackgroundResource((currentTab == 5) ? R.drawable.message_right_button_pressed
						: R.drawable.message_right_button_normal);
	}

	/* 重新加载当前Tab */
	private void loadCurrentTabIfNeeded() {
		// Each tab's loading flag blocks a second reload while one is running and also tells
		// onDataLoaded to reset the adapter; only onDataLoaded clears it. The guess tab has no
		// refresh bar, so only tabs 3 and 4 hide it here.
		switch (currentTab) {
		case 3:
			if (!loadingHot) {
				loadingHot = true;
				paused = true;
				// The "new content" bar is hidden once a reload starts.
				refreshLayout.setVisibility(View.GONE);
				hotHasNew = false;
				hasNewFlagUnused = false;
				PopularLoadTask mPopularLoadTask = new PopularLoadTask(this);
				mPopularLoadTask.execute();
			}
			break;
		case 4:
			if (!loadingNew) {
				loadingNew = true;
				paused = true;
				refreshLayout.setVisibility(View.GONE);
				newHasNew = false;
				scrollLoadedHot = false;
				NewTabLoadTask mNewTabTask = new NewTabLoadTask(this);
				mNewTabTask.execute();
			}
			break;
		case 5:
			if (!loadingGuess) {
				loadingGuess = true;
				paused = true;
				scrollLoadedGuess = false;
				RecommendTwitterTask mTask = new RecommendTwitterTask(this);
				mTask.execute();
			}
		default:
			break;
		}
	}

	/* 检查热门是否有新内容，并安排下一次检查 */
	static void checkHasNew(MainHotActivity activity) {
		// Asks the server whether hot content newer than the first cached hot item exists, and
		// posts 1000 only when the reply's has_new equals "1". With an empty hot cache no request
		// is made, and any exception is printed and swallowed.
		try {
			if (FeedCache.getHomeItems().size() > 0) {
				List params = new ArrayList();
				params.add(new BasicNameValuePair("first_twitter_id", ((Tweet) FeedCache.getHomeItems().get(0)).twitterId));
				params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
				String result = HttpUtil.requestString(params, "twitter/popular_has_new", true, null);
				if (!TextUtils.isEmpty(result)) {
					String hasNew = JsonUtil.getString((JSONObject) JsonUtil.parse(result), "has_new");
					if (!"0".equals(hasNew) && "1".equals(hasNew)) {
						activity.handler.sendEmptyMessage(1000);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Whatever the outcome, 1001 is posted, and any pending 1002 is replaced by one due in
		// 300000 ms, so at most one future check stays queued.
		activity.handler.sendEmptyMessage(1001);
		activity.handler.removeMessages(1002);
		activity.handler.sendEmptyMessageDelayed(1002, 300000L);
	}

	@Override
	protected final void onDataLoaded() {
		// Example: a refresh-bar tap on tab 3 sets loadingHot, so the adapter is reset and
		// refilled from homeItems. A scroll-end page load leaves loadingHot false, so setItems
		// runs without a reset. Either way the load-more footer is then hidden.
		if (currentTab == 3) {
			if (loadingHot) {
				photoAdapter.reset();
			}
			photoAdapter.setItems(FeedCache.homeItems, 30001);
			loadingHot = false;
		} else if (currentTab == 4) {
			if (loadingNew) {
				photoAdapter.reset();
			}
			photoAdapter.setItems(FeedCache.followingItems, 30003);
			loadingNew = false;
		} else if (currentTab == 5) {
			if (loadingGuess) {
				photoAdapter.reset();
			}
			photoAdapter.setItems(FeedCache.draftItems, 40011);
			loadingGuess = false;
		}
		scrollView.setFooterVisible(false);
		refreshEnabled = false;
	}

	@Override
	protected final void onMessage(int what) {
		// 1000 and 1001 always set their flag but show the bar only when the matching tab is
		// current; otherwise the flag shows it at the next switch to that tab. Every code still
		// reaches the superclass.
		switch (what) {
		case 1000:
			if (currentTab == 3) {
				refreshLayout.setVisibility(View.VISIBLE);
			}
			hotHasNew = true;
			break;
		case 1001:
			if (currentTab == 4) {
				refreshLayout.setVisibility(View.VISIBLE);
			}
			newHasNew = true;
			break;
		case 1002:
			new MainHotLoadThread(this).start();
			break;
		}
		super.onMessage(what);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The first load is the newest tab because currentTab starts at 4. This first
		// NewTabLoadTask does not set loadingNew, so onDataLoaded fills the adapter without
		// resetting it. Message 1002 is first scheduled five minutes out.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotlayout);
		bannerFlipper = new BannerFlipper(this);
		bannerFlipper.setListener(this);
		photoAdapter = new WaterfallLayout(this);
		scrollView = (PhotoScrollView) findViewById(R.id.scroll_view);
		scrollView.setContent(bannerFlipper, photoAdapter);
		scrollView.setLoadMoreListener(this);
		refreshLayout = (LinearLayout) findViewById(R.id.timeforRefresh);
		refreshLayout.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_pink);
		refreshView = (RefreshView) findViewById(R.id.refresh_view);
		refreshView.setRefreshListener(this);
		hotButton = (Button) findViewById(R.id.hot_hot_button);
		hotButton.setOnClickListener(this);
		newButton = (Button) findViewById(R.id.hot_new_button);
		newButton.setOnClickListener(this);
		guessButton = (Button) findViewById(R.id.guesslikebtn);
		guessButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);
		paused = true;
		new MainHotBannerTask(this).execute();
		new NewTabLoadTask(this).execute();
		handler.sendEmptyMessageDelayed(1002, refreshIntervalMs);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hot_new_button:{
			// Re-tapping the current tab does nothing. Otherwise the order is: save the leaving
			// tab's offset, switch, show or hide the bar from the stored flag, and reset the
			// adapter. Then it either refills from cache and restores the offset or loads from
			// scratch, and the banner task runs either way.
			if( currentTab == 4){
				break;
			}
			saveScrollOffset();
			currentTab = 4;
			if (newHasNew) {
				refreshLayout.setVisibility(View.VISIBLE);
			} else {
				refreshLayout.setVisibility(View.GONE);
			}
			photoAdapter.reset();
			updateTabButtons();
			StatsReporter.postPageView(this, "remen_zuixin");
			paused = true;
			if (FeedCache.followingItems.size() != 0) { // 有缓存
				photoAdapter.setItems(FeedCache.followingItems, 30003);
				scrollView.scrollTo(0, scrollOffsetNew);
				restoreScroll(scrollOffsetNew);
			} else { // 无缓存加载新的
				NewTabLoadTask mNewTabTask = new NewTabLoadTask(this);
				mNewTabTask.execute();
			}
			new MainHotBannerTask(this).execute();
			break;
		}
		
		case R.id.hot_hot_button: {
			if( currentTab == 3){
				break;
			}
			saveScrollOffset();
			currentTab = 3;
			if (hotHasNew) {
				refreshLayout.setVisibility(View.VISIBLE);
			} else {
				refreshLayout.setVisibility(View.GONE);
			}
			photoAdapter.reset();
			updateTabButtons();
			StatsReporter.postPageView(this, "remen_zuire");
			paused = true;
			if (FeedCache.homeItems.size() != 0) { // 有缓存
				photoAdapter.setItems(FeedCache.homeItems, 30001);
				scrollView.scrollTo(0, scrollOffsetHot);
				restoreScroll(scrollOffsetHot);
			} else { // 无缓存加载新的
				PopularLoadTask mPopularLoadTask = new PopularLoadTask(this);
				mPopularLoadTask.execute();
			}
			new MainHotBannerTask(this).execute();
			break;
		}
		
		case R.id.guesslikebtn: {
			if( currentTab == 5){
				break;
			}
			saveScrollOffset();
			currentTab = 5;
			// The guess tab hides both the refresh bar and the banner and starts no banner task.
			refreshLayout.setVisibility(View.GONE);
			bannerFlipper.setVisibility(View.GONE);
			photoAdapter.reset();
			updateTabButtons();
			StatsReporter.postPageView(this, "cai");
			paused = true;
			if (FeedCache.draftItems.size() != 0) { // 有缓存
				photoAdapter.setItems(FeedCache.draftItems, 40011);
				scrollView.scrollTo(0, scrollOffsetGuess);
				restoreScroll(scrollOffsetGuess);
			} else { // 无缓存加载新的
				 RecommendTwitterTask mTask = new RecommendTwitterTask(this);
				 mTask.execute();
			}
		}
		break;

		// Tapping the bar clears the current tab's has-new flag before reloading;
		// loadCurrentTabIfNeeded skips the reload if one is already running.
		case R.id.timeforRefresh: { // 定时刷新
			refreshLayout.setVisibility(View.GONE);
			if (currentTab == 4) {
				newHasNew = false;
			} else if (currentTab == 3) {
				hotHasNew = false;
			}
			loadCurrentTabIfNeeded();
			break;
		}

		case R.id.refresh: {
			loadCurrentTabIfNeeded();
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The FeedCache lists are class-level shared state, so clearing them here empties them for
		// any other screen that reads them afterwards.
		super.onDestroy();
		FeedCache.draftItems.clear();
		FeedCache.homeItems.clear();
		FeedCache.followingItems.clear();
	}

	@Override
	public final void onPageSelected() {
		// Selecting the page reloads the current tab under the same loading-flag guard as the
		// refresh button.
		loadCurrentTabIfNeeded();
	}

	@Override
	public final void onScrollEnd() {
		// Scroll-end loads start without checking or setting the tab's loading flag, so
		// onDataLoaded does not reset the adapter for them.
		switch (currentTab) {
		case 3:{
			PopularLoadTask mPopularLoadTask = new PopularLoadTask(this);
			mPopularLoadTask.execute();
			break;
		}
		case 4:{
			NewTabLoadTask mNewTabTask = new NewTabLoadTask(this);
			mNewTabTask.execute();
			break;
		}
		case 5:{
			RecommendTwitterTask mTask = new RecommendTwitterTask(this);
			mTask.execute();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onScrollStart() {
	}
}
