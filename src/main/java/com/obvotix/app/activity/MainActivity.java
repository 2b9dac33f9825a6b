/*
 * Hosts the main tab container: five visible tabs switched through a custom bottom menu, and four
 * more tabs for search and the follow-recommendation flow, picked from a stored step. onCreate
 * records the screen size, restarts PushService when it is not running and a token exists, runs
 * the server-config and time-report tasks, and notes the network type. It then sends users with no
 * stored user id to NoLoginActivityNew, or builds the tabs otherwise. checkNewTwitter asks the
 * server whether items newer than the first cached favorite exist and signals the handler with
 * 1001. A "set_menu" receiver is active only between onStart and onStop.
 */
package com.obvotix.app.activity;

import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.AppConstants;
import com.obvotix.app.FeedCache;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.PushService;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.stats.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

public class MainActivity extends TabActivity implements View.OnClickListener{
	
	/**
	 * Static and assigned only in setupTabs, so it stays null until a logged-in MainActivity has
	 * built its tabs.
	 */
	public static TabHost tabHost;
	private Intent homeIntent;
	private Intent hotIntent;
	private Intent categoryIntent;
	private Intent likeIntent;
	private Intent meIntent;
	private Intent searchIntent;
	private Intent chooseInterestIntent;
	private Intent recommendIntent;
	private Intent styleResultIntent;
	
	private long expireDays = 3;
	/**
	 * 1000 * 60 * 60 * 24 is 86,400,000 ms per day. Multiplying by the long expireDays of 3 gives
	 * 259,200,000 ms.
	 */
	long expireMillis = 1000 * 60 * 60 * 24 * expireDays; 
	
	/**
	 * Only the first five tabs have menu texts and backgrounds. The other four are reached by tag
	 * only.
	 */
	private final int tabCount  = 5;
	
	/**
	 * Builds a tab whose indicator is the label string and icon, and whose content is the activity
	 * started by the given intent.
	 */
	private TabHost.TabSpec newTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		return tabHost.newTabSpec(tag).setIndicator(getString(resLabel),
				getResources().getDrawable(resIcon)).setContent(content);
	}
	
	@SuppressWarnings("deprecation")
	private void setupTabs() {

		homeIntent = new Intent(this, MainHomeActivityNew.class);
		hotIntent = new Intent(this, MainHotActivity.class);
		categoryIntent = new Intent(this, MainCategoryActivity.class);
		likeIntent = new Intent(this, MainLikeActivity.class);
		meIntent = new Intent(this, NewMainMeActivity.class);
		
		searchIntent = new Intent(this, SearchActivity.class);
		chooseInterestIntent = new Intent(this, ChooseInterestFollowActivity.class);
		recommendIntent = new Intent(this, RecommendFollowActivity.class);
		styleResultIntent = new Intent(this, StyleTestResultActivity.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		tabHost = getTabHost();
		// The order of addTab calls fixes the tab indices. Indices 0 to 4 match menuTexts and
		// menuBackgrounds, and 5 to 8 are the extra tabs.
		tabHost.addTab(newTabSpec("mhome_tab", R.string.main_bottom_home, R.drawable.main_home, homeIntent));
		tabHost.addTab(newTabSpec("mhot_tab", R.string.main_bottom_hot, R.drawable.main_hot_normal, hotIntent));
		tabHost.addTab(newTabSpec("msort_tab", R.string.main_bottom_hot, R.drawable.main_hot_normal, categoryIntent));
		tabHost.addTab(newTabSpec("mlike_tab", R.string.main_bottom_hot, R.drawable.main_hot_normal, likeIntent));
		tabHost.addTab(newTabSpec("mme_tab", R.string.main_bottom_me, R.drawable.main_me_normal, meIntent));
		
		tabHost.addTab(newTabSpec("mhot_search", R.string.main_bottom_hot, R.drawable.main_hot_normal, searchIntent));
		tabHost.addTab(newTabSpec("mchoosegroupmaga_tab", R.string.main_bottom_home, R.drawable.main_home, chooseInterestIntent));
		tabHost.addTab(newTabSpec("mrecommendfollow_tab", R.string.main_bottom_home, R.drawable.main_home, recommendIntent));
		tabHost.addTab(newTabSpec("style_result_tab", R.string.main_bottom_home, R.drawable.main_home, styleResultIntent));
		
		//menu init
		menuTexts = new TextView[tabCount];
		menuBackgrounds = new ImageView[tabCount];
		menuTexts[0] = (TextView)this.findViewById(R.id.tv_main_menu_text_home);
		menuTexts[1] = (TextView)this.findViewById(R.id.tv_main_menu_text_hot);
		menuTexts[2] = (TextView)this.findViewById(R.id.tv_main_menu_text_category);
		menuTexts[3] = (TextView)this.findViewById(R.id.tv_main_menu_text_like);
		menuTexts[4] = (TextView)this.findViewById(R.id.tv_main_menu_text_me);
		
		menuBackgrounds[0] = (ImageView)findViewById(R.id.img_main_menu_bg_home);
		menuBackgrounds[1] = (ImageView)findViewById(R.id.img_main_menu_bg_hot);
		menuBackgrounds[2] = (ImageView)findViewById(R.id.img_main_menu_bg_category);
		menuBackgrounds[3] = (ImageView)findViewById(R.id.img_main_menu_bg_like);
		menuBackgrounds[4] = (ImageView)findViewById(R.id.img_main_menu_bg_me);
		
		for (int i=0;i<tabCount;i++){
			TextView t = menuTexts[i];
			t.setOnClickListener(this);
		}
		// Only the first menu text starts white, matching currentTab's initial value of 0.
		menuTexts[0].setTextColor(0xFFffffff);
		
		/*****************setcurtab by flowstep*******************/
		String recommendStep = SettingsPrefs.getRecommendFollowStep(this);
		// The constants are compared with equals on their own side, so a null stored step falls
		// through to tab 0.
		if(AppConstants.followFirstStep.equals(recommendStep)){
			tabHost.setCurrentTabByTag("mchoosegroupmaga_tab");
		}else if(AppConstants.followSecondStep.equals(recommendStep)){
			tabHost.setCurrentTabByTag("mrecommendfollow_tab");
		}else if(AppConstants.followMiddleStep.equals(recommendStep)){
			tabHost.setCurrentTabByTag("style_result_tab");
		}else{
			tabHost.setCurrentTab(0);
		}
	}

	// 查询首页是否有新内容，有则通知 handler
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void checkNewTwitter(MainActivity activity) {
		// Nothing is sent when favoriteItems is null or empty. Otherwise the id of the item at
		// index 0 is sent, and the request runs on the calling thread.
		if (FeedCache.favoriteItems != null && FeedCache.favoriteItems.size() > 0) {
			List list = new ArrayList();
			list.add(new BasicNameValuePair("twitter_id", ((Tweet) FeedCache.favoriteItems.get(0)).twitterId));
			String result = HttpUtil.requestString(list, "twitter/query_newtwitter", true, null);
			// Message 1001 goes out only when the response is non-empty and its "data" integer is
			// above zero.
			if (!TextUtils.isEmpty(result)
					&& JsonUtil.getInteger((JSONObject) JsonUtil.parse(result), "data").intValue() > 0) {
				activity.handler.sendEmptyMessage(1001);
			}
		}
	}

	@Override
	public void onClick(View cur) {
		// The highlight of the current tab slides horizontally by the gap between the two views'
		// left edges. For example, from left 0 to left 192 it moves 192 pixels over 200 ms. With
		// fillAfter false it does not stay shifted, and TabAnimationListener receives the clicked
		// view.
		pendingTab = currentTab;
		int pendingLeft = menuTexts[pendingTab].getLeft();
		int curLeft = cur.getLeft();
		
		Animation a = new TranslateAnimation(0, curLeft - pendingLeft, 0, 0);
		a.setDuration(200);
		a.setFillAfter(false);
		a.setFillBefore(false);
		
		menuBackgrounds[pendingTab].startAnimation(a);
		a.setAnimationListener(new TabAnimationListener(this,cur));
	}
	
	Handler handler = new MainActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);
		menuContainer = this.findViewById(R.id.main_menu_container);
		
		Log.i("sampleapp", "code :10118");
		
		// Screen height and width in pixels are stored in static AppConstants fields for other
		// screens.
		AppConstants.minHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		AppConstants.minWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		//start push service 如果push service 结束了 就再启动push service
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Up to 30 running services are checked, and a match is by full class name.
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(30);
		boolean pushStart = false;
		for (int i = 0; i < serviceList.size(); i++) {
			if ((serviceList.get(i).service.getClassName().toString()).equals("com.obvotix.app.PushService")) {
				pushStart = true;
			}
		}
		// PushService is started only when it is not already running and an access token is
		// stored.
		if (!pushStart && (!TextUtils.isEmpty(SettingsPrefs.getAccessToken(this)))) {
			startService(new Intent(this, PushService.class));
		}

		// 服务器配置
		(new ServerConfTask(this)).execute();

		// 获得网络状态
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			// Wi-Fi sets net model 1. Mobile networks whose extra info is cmwap or cmnet set model
			// 0. Any other connected network leaves networkType and the net model unchanged.
			if ("wifi".equalsIgnoreCase(info.getTypeName())) {
				MeilishuoApplication.getInstance().networkType = "wifi";
				SettingsPrefs.setNetModel(this, 1);
				Toast.makeText(this, "wifi连接,高品质图浏览模式", Toast.LENGTH_SHORT).show();
			} else if ("cmwap".equals(info.getExtraInfo())) {
				MeilishuoApplication.getInstance().networkType = "cmwap";
				SettingsPrefs.setNetModel(this, 0);
				Toast.makeText(this, "移动连接,节省流量浏览模式", Toast.LENGTH_SHORT).show();
			} else if ("cmnet".equals(info.getExtraInfo())) {
				MeilishuoApplication.getInstance().networkType = "cmnet";
				SettingsPrefs.setNetModel(this, 0);
				Toast.makeText(this, "移动连接,节省流量浏览模式", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "没有网络连接", Toast.LENGTH_SHORT).show();
		}
		
		(new MainTimeReportTask(this)).execute();
		
		com.a.a.c.c(this);
		com.a.a.c.d(this);
		com.a.a.c.a();
		com.a.a.c.d = false;
		com.a.a.c.a(new MainActivityCallback(this));

		// 推送跳入
		Intent intent = getIntent();
		String bootType = intent.getStringExtra(AppConstants.bootTypeKey);

		String last_uid = SettingsPrefs.getUserId(getBaseContext());
		// With no stored user id, the push boot type is passed on to the no-login screen and this
		// activity finishes, so setupTabs never runs.
		if (null == last_uid) {
			Intent noLoginIntent = new Intent(this, NoLoginActivityNew.class);
			if (AppConstants.pushBootValue.equals(bootType)) {
				AppConstants.blankValue = AppConstants.pushBootValue;
				noLoginIntent.putExtra(AppConstants.bootTypeKey, AppConstants.pushBootValue);
			}
			startActivity(noLoginIntent);
			this.finish();
		} else {
			// 用户已经登陆过
			if (AppConstants.pushBootValue.equals(bootType)) {
				AppConstants.blankValue = AppConstants.pushBootValue;
				MeilishuoApplication.openPendingMessage(this);
			}

			// Message 1002 is queued to arrive after requestTimeout milliseconds.
			this.handler.sendEmptyMessageDelayed(1002, MeilishuoApplication.requestTimeout);

			// 初始化标签页
			this.setupTabs();

			// 统计首页访问
			StatsReporter.postPageView(this, "shouye");
		}
	}



	boolean menuReady;

	View menuContainer;

	@Override
	protected void onStart() {
		super.onStart();
		
		IntentFilter filter = new IntentFilter("set_menu");
		// Registered in onStart and unregistered in onStop, so set_menu broadcasts are handled
		// only while this activity is started.
		registerReceiver(menuReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(menuReceiver);
	}
	
	private BroadcastReceiver menuReceiver = new HideHost(this);
	
	/******************menu*******************/
	int pendingTab = -1;
	int currentTab = 0;
	
	TextView[] menuTexts;
	ImageView[] menuBackgrounds;
	
}
