/*
 * Completes a bottom-menu tab switch once its animation ends. The tapped view's id sets currentTab
 * and reports a page view. The text and background of pendingTab are then set back to normal, and
 * those of currentTab are highlighted. Tabs 1 to 4 are selected directly. The home tab picks one
 * of three tags by the recommend-follow step stored in settings, or tab 0 otherwise.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.AppConstants;
import com.obvotix.app.stats.StatsReporter;

//底部菜单切换动画结束后，切换到对应的标签页
final class TabAnimationListener implements Animation.AnimationListener {
	/**
	 * The tapped menu text. Its id decides the target tab.
	 */
	private final View view;
	private MainActivity activity;

	TabAnimationListener(MainActivity mainActivity, View view) {
		this.activity = mainActivity;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Intent intent;
		// An id not listed leaves currentTab unchanged, so the styling below treats the old tab as
		// current.
		switch (view.getId()) {
		case R.id.tv_main_menu_text_home:
			activity.currentTab = 0;
			// The home broadcast goes out only while menuReady is set, and the flag is then
			// cleared. Repeated home taps do not rebroadcast until something sets it again.
			if (activity.menuReady) {
				activity.menuReady = false;

				activity.menuTexts[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nav_menu_home_style, 0, 0);
				intent = new Intent("homerefreshaction");
				activity.sendBroadcast(intent);
			}
			StatsReporter.postPageView(activity, "shouye");
			break;
		case R.id.tv_main_menu_text_hot:
			activity.currentTab = 1;
			StatsReporter.postPageView(activity, "remen");
			break;
		case R.id.tv_main_menu_text_category:
			activity.currentTab = 2;
			StatsReporter.postPageView(activity, "fenlei");
			break;
		case R.id.tv_main_menu_text_like:
			activity.currentTab = 3;
			StatsReporter.postPageView(activity, "xihuan");
			break;
		case R.id.tv_main_menu_text_me:
			activity.currentTab = 4;
			StatsReporter.postPageView(activity, "wo");
		}
		// 切换文字颜色
		activity.menuTexts[activity.pendingTab].setTextColor(-6710887);
		activity.menuTexts[activity.currentTab].setTextColor(Color.WHITE);
		// The current tab's text is disabled so it no longer takes taps, and the previous tab's is
		// re-enabled. If pendingTab equals currentTab, the later calls win: the text ends enabled
		// and the background visible.
		activity.menuTexts[activity.currentTab].setEnabled(false);
		activity.menuTexts[activity.pendingTab].setEnabled(true);

		// 切换背景
		activity.menuBackgrounds[activity.pendingTab]
				.setVisibility(View.INVISIBLE);
		activity.menuBackgrounds[activity.currentTab].setVisibility(View.VISIBLE);

		// Non-home tabs are selected by index, and the method ends here.
		if ((activity.currentTab != 0)) {
			MainActivity.tabHost.setCurrentTab(activity.currentTab);
			return;
		}

		// The home tab's target depends on how far the recommend-follow flow has progressed. An
		// unknown or missing step falls back to tab 0.
		String currentStep = SettingsPrefs
				.getRecommendFollowStep(activity);
		// 首页根据推荐关注的进度选择要显示的标签
		if (AppConstants.followFirstStep.equals(currentStep)) {
			MainActivity.tabHost.setCurrentTabByTag("mchoosegroupmaga_tab");

		} else if (AppConstants.followSecondStep.equals(currentStep)) {
			MainActivity.tabHost.setCurrentTabByTag("mrecommendfollow_tab");

		} else if (AppConstants.followMiddleStep.equals(currentStep)) {
			MainActivity.tabHost.setCurrentTabByTag("style_result_tab");

		} else {
			MainActivity.tabHost.setCurrentTab(0);

		}
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
