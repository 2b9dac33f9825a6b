/*
 * Lets the user pick items from three tabs: my collection (3), my shares (4) and recently viewed
 * (5). They share one WaterfallLayout whose item clicks go to a ShareClickListener, with an IWXAPI
 * created for WeChat and the launch extras kept for later reads. Login is checked once in
 * onCreate; without it, switching to tabs 3 and 4 shows a prompt and loads nothing, while tab 5
 * reads local items. Empty results for a logged-in user enter an empty state whose button opens
 * search instead of login. A "shut_down_from_wx" broadcast is sent whenever the activity stops,
 * except after it opened search or login, and a FinishReceiver registered in onStart listens for
 * that action.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.app.views.RefreshView;
import com.obvotix.app.views.ScrollStateCallback;
import com.obvotix.app.views.ViewItem;
import com.obvotix.app.views.WaterfallLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 微享 */
public class MeilishuoWeiXingActivity extends BaseActivity implements
		OnClickListener, OnPageChangeListener, ScrollStateCallback {
	PhotoScrollView scrollView = null;
	private FinishReceiver finishReceiver;
	private WaterfallLayout photoAdapter = null;
	private LinearLayout loadLayout = null;
	private TextView loadText = null;
	int collectCount = 0, shareCount = 0, recentCount = 0, // 我的收藏,我的分享,最近浏览
			pageCollect = 0, pageShare = 0, pageRecent = 0;
	boolean loadingCollect, loadingShare, loadingRecent, collectLoaded,
			shareLoaded, recentLoaded;
	private int scrollOffsetCollect = 0, scrollOffsetShare = 0, scrollOffsetRecent = 0, // 我的收藏,我的分享，最近浏览的滚动偏移
			currentTab = 3; // 用于判断现在是哪个导航条，我的收藏、我的分享、最近浏览分别为 3 4 5
	private Button collectButton = null, shareButton = null,
			recentButton = null, backButton = null, loadButton = null, searchButton = null;
	/**
	 * Kept across tab switches so that a revisited tab refills from its list without a new load;
	 * all three are cleared in onDestroy.
	 */
	ArrayList collectItems = new ArrayList();
	ArrayList shareItems = new ArrayList();
	List recentItems = new ArrayList();
	/**
	 * loggedIn is fixed in onCreate. showingEmptyState is set only by onDataLoaded and is cleared
	 * by the refresh, tab, load and search clicks. broadcastOnStop is lowered before starting
	 * search or login, so the next onStop sends no close broadcast.
	 */
	private boolean loggedIn = false, showingEmptyState = false, broadcastOnStop = true;
	IWXAPI wxApi; //给微信请求用的接口
	Bundle launchExtras; //启动本Activity时传入的extras

	/* 恢复滚动位置 */
	private void restoreScroll(final int offset) {
		// The posted runnable runs after the current UI-thread work, so the offset is applied
		// again once the refilled items are laid out.
		final Runnable runnable = new Runnable() {
			public void run() {
				scrollView.scrollTo(0, offset);
			}
		};
		scrollView.post(runnable);
	}

	/* 根据当前Tab和登录状态显示提示文字 */
	private void updateTabLabels() {
		// The empty-state check runs last, so its rookie text overrides any tab prompt, even on
		// tab 5, which otherwise always hides the layout. Example: logged out on tab 4 shows the
		// share prompt, while logged in with showingEmptyState shows the rookie text.
		switch (currentTab) {
		case 3:
			if (!loggedIn) {
				loadText.setText(R.string.wx_text_collect);
				loadLayout.setVisibility(View.VISIBLE);
			} else {
				loadLayout.setVisibility(View.GONE);
			}
			break;

		case 4:
			if (!loggedIn) {
				loadText.setText(R.string.wx_text_share);
				loadLayout.setVisibility(View.VISIBLE);
			} else {
				loadLayout.setVisibility(View.GONE);
			}
			break;
		case 5:
			loadLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		if (showingEmptyState) {
			loadText.setText(R.string.wx_text_rookie);
			loadLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run before currentTab is reassigned so that the offset is stored for the tab being
	 * left.
	 */
	private void saveScrollOffset() {
		switch (currentTab) {
		case 3:
			scrollOffsetCollect = scrollView.getScrollY();
			break;
		case 4:
			scrollOffsetShare = scrollView.getScrollY();
			break;
		case 5:
			scrollOffsetRecent = scrollView.getScrollY();
			break;
		default:
			break;
		}
	}

	/* 切换底栏按钮背景 */
	private void updateTabButtons() {
		// One load button serves two actions chosen by showingEmptyState: search in the empty
		// state and login otherwise. Its handler in onClick keys on the same flag.
		if (showingEmptyState) {
			loadButton.setText(R.string.wx_text_search);
		} else {
			loadButton.setText(R.string.wx_text_load);
		}
		collectButton
				.setBackgroundResource((currentTab == 3) ? R.drawable.message_left_button_pressed
						: R.drawable.message_left_button_normal);
		shareButton
				.setBackgroundResource((currentTab == 4) ? R.drawable.message_middle_button_pressed
						: R.drawable.message_middle_button_normal);
		recentButton
				.setBackgroundResource((currentTab == 5) ? R.drawable.message_right_button_pressed
						: R.drawable.message_right_button_normal);
	}

	private void loadCurrentTab() {
		// Without login, pull-to-refresh and the footer are collapsed for tabs 3 and 4; the switch
		// below still runs for every tab. Each loading flag blocks a second start and tells
		// onDataLoaded to reset the adapter.
		if (!loggedIn && currentTab != 5) { // 未登录时收起刷新状态（最近浏览除外）
			refreshView.reset();
			scrollView.setFooterVisible(false);
		}
		switch (currentTab) {
		case 3:
			if (!loadingCollect) {
				loadingCollect = true;
				paused = true;
				collectLoaded = false;
				new WeiXinFeedTask(this).execute();
			}
			break;
		case 4:
			if (!loadingShare) {
				loadingShare = true;
				paused = true;
				shareLoaded = false;
				new MeilishuoWeiXinFeedTask(this).execute();
			}
			break;
		case 5:
			if (!loadingRecent) {
				loadingRecent = true;
				paused = true;
				recentLoaded = false;
				new LocalTweetLoadTask(this).execute();
			}
			break;
		default:
			break;
		}
	}

	/* 从启动参数中读取微信请求里的值 */
	static String getWxRequestId(MeilishuoWeiXingActivity activity) {
		// Reads b from a k built on launchExtras; because onNewIntent replaces launchExtras, this
		// reflects the most recent launch.
		return new com.tencent.mm.sdk.openapi.k(activity.launchExtras).b;
	}

	@Override
	protected final void onDataLoaded() {
		// Tabs 3 and 4 hand their list to setItems and tab 5 uses addItems. An empty collection or
		// share list for a logged-in user turns on the empty state and redraws the buttons and
		// labels; the recent tab never enters it.
		if (currentTab == 3) {
			if (loadingCollect) {
				photoAdapter.reset();
			}
			photoAdapter.setItems(collectItems, 30020);
			loadingCollect = false;
			if (collectItems.size() == 0 && loggedIn) {
				showingEmptyState = true;
				updateTabButtons();
				updateTabLabels();
			}
		} else if (currentTab == 4) {
			if (loadingShare) {
				photoAdapter.reset();
			}
			photoAdapter.setItems(shareItems, 30020);
			loadingShare = false;
			if (shareItems.size() == 0 && loggedIn) {
				showingEmptyState = true;
				updateTabButtons();
				updateTabLabels();
			}
		} else if (currentTab == 5) {
			if (loadingRecent) {
				photoAdapter.reset();
			}
			photoAdapter.addItems(recentItems);
			loadingRecent = false;
		}
		scrollView.setFooterVisible(false);
		refreshEnabled = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// updateTabButtons touches only the buttons, so it can run before loadText is found;
		// updateTabLabels needs loadText and loadLayout, so it runs last. Only a non-null user id
		// marks the user logged in and starts the first collection load.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_content_layout);
		wxApi = WXAPIFactory.createWXAPI(this, com.obvotix.wxapi.WeixinShare.APP_ID);
		launchExtras = getIntent().getExtras(); //获取最初创建此Activity的Extras
		photoAdapter = new WaterfallLayout(this);
		photoAdapter.setOnItemClickListener(new ShareClickListener(this));
		scrollView = (PhotoScrollView) findViewById(R.id.scroll_view);
		scrollView.setContent(null, photoAdapter);
		scrollView.setLoadMoreListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_pink);
		refreshView = (RefreshView) findViewById(R.id.refresh_view);
		refreshView.setRefreshListener(this);
		collectButton = (Button) findViewById(R.id.my_collect_button);
		collectButton.setOnClickListener(this);
		shareButton = (Button) findViewById(R.id.my_share_button);
		shareButton.setOnClickListener(this);
		recentButton = (Button) findViewById(R.id.recently_scan_button);
		recentButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		paused = true;
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		loadButton = (Button) findViewById(R.id.load_but);
		loadButton.setOnClickListener(this);
		searchButton = (Button) findViewById(R.id.search_but);
		searchButton.setOnClickListener(this);
		updateTabButtons();
		loadText = (TextView) findViewById(R.id.load_text);
		if (SettingsPrefs.getUserId(this) != null) {
			loggedIn = true;
			new WeiXinFeedTask(this).execute();
		}
		updateTabLabels();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, and the null check covers a destroy
		// with no earlier onStart.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		super.onDestroy();
		collectItems.clear();
		shareItems.clear();
		recentItems.clear();
	}

	@Override
	public final void onPageSelected() {
		loadCurrentTab();
	}

	@Override
	public final void onScrollEnd() {
		switch (currentTab) {
		case 3:{
			WeiXinFeedTask task = new WeiXinFeedTask(this);
			task.execute();
			break;
		}
		
		case 4:{
			MeilishuoWeiXinFeedTask task = new MeilishuoWeiXinFeedTask(this);
			task.execute();
			break;
		}
		
		case 5:{
			LocalTweetLoadTask task = new LocalTweetLoadTask(this);
			task.execute();
			break;
		}
		
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh: { // 刷新按钮
			showingEmptyState = false;
			loadCurrentTab();
			break;
		}

		case R.id.recently_scan_button: { // 最近浏览
			// The empty state is cleared first, even when the tapped tab is already current.
			showingEmptyState = false;
			if (currentTab == 5) {
				break;
			}
			saveScrollOffset();
			currentTab = 5;
			photoAdapter.reset();
			updateTabButtons();
			updateTabLabels();
			paused = true;
			if (recentItems.size() != 0) {
				// These ViewItem objects were given to the adapter on an earlier visit; their
				// frame from that visit is dropped before they are added again after the reset.
				for (Iterator iterator = recentItems.iterator(); iterator
						.hasNext();) {
					((ViewItem) iterator.next()).frame = null;
				}
				photoAdapter.addItems(recentItems);
				scrollView.scrollTo(0, scrollOffsetRecent);
				restoreScroll(scrollOffsetRecent);
			} else {
				new LocalTweetLoadTask(this).execute();
			}
			break;
		}

		case R.id.my_collect_button: { // 我的收藏
			showingEmptyState = false;
			if (currentTab == 3) {
				break;
			}
			saveScrollOffset();
			currentTab = 3;
			photoAdapter.reset();
			updateTabButtons();
			updateTabLabels();
			// Without login the collection tab stays empty and shows only the prompt from
			// updateTabLabels.
			if (loggedIn) {
				paused = true;
				if (collectItems.size() != 0) {
					photoAdapter.setItems(collectItems,
							30020);
					scrollView.scrollTo(0, scrollOffsetCollect);
					restoreScroll(scrollOffsetCollect);
				} else {
					new WeiXinFeedTask(this).execute();
				}
			}
			break;
		}

		case R.id.my_share_button: { // 我的分享
			showingEmptyState = false;
			if (currentTab == 4) {
				break;
			}
			saveScrollOffset();
			currentTab = 4;
			photoAdapter.reset();
			updateTabButtons();
			updateTabLabels();
			if (loggedIn) {
				paused = true;
				if (shareItems.size() != 0) {
					photoAdapter.setItems(shareItems,
							30020);
					scrollView.scrollTo(0, scrollOffsetShare);
					restoreScroll(scrollOffsetShare);
				} else {
					new MeilishuoWeiXinFeedTask(this).execute();
				}
			}
			break;
		}

		case R.id.back_button: { // 返回按钮
			finish();
			break;
		}

		case R.id.load_but: { // 登录或者搜索按钮
			// getIntent() is reused, so the original launch extras travel to search or login along
			// with from_wx. broadcastOnStop is lowered before startActivity so that leaving for
			// that screen sends no close broadcast.
			if (showingEmptyState) {
				Intent searchIntent = getIntent();
				searchIntent.putExtra("from_wx", true);
				searchIntent.setClass(getApplicationContext(),SearchActivity.class);
				broadcastOnStop = false;
				startActivity(searchIntent);
			} else {
				Intent loginIntent = getIntent();
				loginIntent.putExtra("from_wx", true);
				loginIntent.setClass(getApplicationContext(),LoginActivity.class);
				broadcastOnStop = false;
				startActivity(loginIntent);
			}
			showingEmptyState = false;
			break;
		}

		case R.id.search_but: { // 搜索按钮
			showingEmptyState = false;
			Intent searchIntent = getIntent();
			searchIntent.putExtra("from_wx", true);
			searchIntent.setClass(getApplicationContext(), SearchActivity.class);
			broadcastOnStop = false;
			startActivity(searchIntent);
			break;
		}
		
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the extras are replaced; tabs, items and scroll offsets are kept.
		launchExtras = intent.getExtras();
	}

	/* 注册关闭广播的接收器 */
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter("shut_down_from_wx");
		// The receiver is registered on the first start and unregistered in onDestroy.
		if (finishReceiver == null) {
			finishReceiver = new FinishReceiver(this);
			registerReceiver(finishReceiver, intentFilter);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (broadcastOnStop) { // 打开本应用的其他界面时不发送退出广播
			sendBroadcast(new Intent("shut_down_from_wx"));
		}
		// Reset after every stop, so the suppression covers only the one stop caused by opening
		// search or login.
		broadcastOnStop = true;
	}


	@Override
	public final void onScrollStart() {
	}
}
