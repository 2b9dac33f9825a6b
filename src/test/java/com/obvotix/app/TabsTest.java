/*
 * Robolectric tests for the main tab screen after login and for the first-run follow steps. They
 * check which activity each bottom-menu item shows and how the home, hot and liked walls load,
 * page and refresh. They also cover the new-post mark on the home tab, and the flow from the style
 * test through recommended magazines back to home. Most tests start through main() or
 * onboarding(), which reset the stub server, log in and launch MainActivity. Interaction goes
 * through tap(), drag() and frames(), and results are read with tab(), tiles() and the FeedCache
 * lists. Host.later advances time to fire timed work such as the new-post poll and the hot tab's
 * five-minute check.
 */
package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.activity.AddMetionActivity;
import com.obvotix.app.activity.ChooseInterestFollowActivity;
import com.obvotix.app.activity.MainActivity;
import com.obvotix.app.activity.MainCategoryActivity;
import com.obvotix.app.activity.MainHomeActivityNew;
import com.obvotix.app.activity.MainHotActivity;
import com.obvotix.app.activity.MainLikeActivity;
import com.obvotix.app.activity.MyFollowsActivity;
import com.obvotix.app.activity.NewMainMeActivity;
import com.obvotix.app.activity.NewShareActivity2;
import com.obvotix.app.activity.RecommendFollowActivity;
import com.obvotix.app.activity.StyleTestResultActivity;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.views.BannerFlipper;
import com.obvotix.app.views.BannerGroup;
import com.obvotix.app.views.FrameImageView;
import com.obvotix.app.widget.ViewFlow;
import com.obvotix.stub.Store;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/** Logs in as 小美 and opens the main tabs as the app does after login. */
	static MainActivity main() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		Host.idle(2000);
		return main;
	}

	/** The screen the main tabs show now. */
	static Activity tab(MainActivity main) {
		// MainActivity is a TabActivity. Its local activity manager holds one activity per tab,
		// and this returns the one showing now.
		return ((TabActivity) main).getLocalActivityManager().getCurrentActivity();
	}

	static Activity tap(MainActivity main, int menuId) throws Exception {
		main.findViewById(menuId).performClick();
		Host.idle(1500);
		return tab(main);
	}

	/**
	 * Counts the image tiles anywhere in the screen's view tree. That count is the number of wall
	 * items bound so far.
	 */
	static int tiles(Activity screen) {
		return Host.find(screen.getWindow().getDecorView(), FrameImageView.class).size();
	}

	/** A finger drag over a view, from its top middle by (dx, dy). */
	static void drag(View view, float dx, float dy) {
		// The finger goes down, then ten moves spaced 20 ms apart each cover a tenth of the
		// distance, and it lifts at 220 ms at the full offset. The even pacing lets the views see
		// a steady drag speed.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = 20;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** The display's part for a while: a frame drawn every 16 ms, which runs the views' scroll animations. */
	static void frames(Activity screen, long millis) {
		View root = screen.getWindow().getDecorView();
		// The canvas matches the decor view's size, so each draw lays out the whole screen.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// Each step advances time 16 ms before drawing, so a 600 ms run draws 38 frames.
		for (long t = 0; t < millis; t += 16) {
			Host.later(16);
			root.draw(canvas);
		}
	}

	/** A new post by a user, as the server would take it; returns its id. */
	static String post(String authorId) {
		Store store = Host.server.store;
		// The store's lock is taken, the same lock the stub server holds while answering, so no
		// reply sees the tweet list half-changed.
		synchronized (store) {
			Store.Tweet t = new Store.Tweet();
			t.id = store.newId();
			t.authorId = authorId;
			t.content = "新发的宝贝";
			t.createTime = String.valueOf(System.currentTimeMillis() / 1000);
			t.pic = "t" + t.id;
			store.tweets.add(0, t);
			return t.id;
		}
	}

	static String name(ViewFlow flow) {
		// Reads the magazine name from the page the flow shows now.
		return ((TextView) flow.getSelectedView().findViewById(R.id.groupmaga_name)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Whether the home menu item shows the new-content icon. */
	static boolean marked(MainActivity main) {
		// Compound drawables come in the order left, top, right, bottom, so index 1 is the icon
		// above the menu text.
		Drawable icon = ((TextView) main.findViewById(R.id.tv_main_menu_text_home)).getCompoundDrawables()[1];
		return icon != null && Shadows.shadowOf(icon).getCreatedFromResId() == R.drawable.nav_menu_home_new;
	}

	/** Logs in as 阿紫 (with the style she has, if any) and an onboarding step stored, and opens the main tabs. */
	static MainActivity onboarding(String step, String style) throws Exception {
		Host.start();
		// An empty interests value gives a user who never took the style test. A value such as
		// "1,12" gives one who did.
		Host.server.store.users.get("1003").interests = style;
		Host.login("zi@example.com", "zi123456");
		// The step is stored after login and before launch, so MainActivity reads it when choosing
		// the home tab's screen.
		SettingsPrefs.setRecommendFollowStep(RuntimeEnvironment.getApplication(), step);
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		Host.idle(1500);
		return main;
	}

	static void pick(Activity choose, int index) throws Exception {
		((GridView) choose.findViewById(R.id.gridview)).getChildAt(index).findViewById(R.id.interest_image).performClick();
		Host.idle(1500);
	}

	@Test
	public void bottomMenuSwitchesTabsAndHidesOnSetMenu() throws Exception {
		MainActivity main = main();
		assertTrue(tab(main) instanceof MainHomeActivityNew);
		assertTrue(tap(main, R.id.tv_main_menu_text_hot) instanceof MainHotActivity);
		Activity category = tap(main, R.id.tv_main_menu_text_category);
		assertTrue(category instanceof MainCategoryActivity);
		assertTrue(tap(main, R.id.tv_main_menu_text_like) instanceof MainLikeActivity);
		assertTrue(tap(main, R.id.tv_main_menu_text_me) instanceof NewMainMeActivity);
		assertTrue(tap(main, R.id.tv_main_menu_text_home) instanceof MainHomeActivityNew);

		// the category screen's side menu hides the bottom menu while it is open ("set_menu")
		assertSame(category, tap(main, R.id.tv_main_menu_text_category));
		View menu = main.findViewById(R.id.main_menu_container);
		// Opening the side menu hides the bottom menu. Closing it shows the menu again.
		category.findViewById(R.id.slide_button).performClick();
		Host.idle(800);
		assertEquals(View.GONE, menu.getVisibility());
		category.findViewById(R.id.slide_button).performClick();
		Host.idle(300);
		assertEquals(View.VISIBLE, menu.getVisibility());
	}

	@Test
	public void homeShowsTheFeedWallPagesRefreshesAndOpensItsScreens() throws Exception {
		MainHomeActivityNew home = (MainHomeActivityNew) tab(main());
		// The first home page binds 20 tiles. Scrolling to the bottom loads the next page, which
		// has 5 more, for 25 in all.
		assertEquals(20, tiles(home));
		assertEquals("小美", text(home, R.id.user_name));
		assertEquals("2", text(home, R.id.follow_user_count));
		assertEquals("2", text(home, R.id.follow_maga_data));
		BannerFlipper banner = (BannerFlipper) home.findViewById(R.id.banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getAdapter().getCount());

		View scroll = home.findViewById(R.id.scroll_view);
		scroll.scrollTo(0, 100000);
		Host.idle(1500);
		assertEquals(25, tiles(home));

		String posted = post("1002");
		scroll.scrollTo(0, 0);
		// Dragging down from the top pulls to refresh. The wall resets to one page of 20, with the
		// new post first.
		drag(home.findViewById(R.id.refresh_view), 0, 600);
		Host.idle(1500);
		assertEquals(20, tiles(home));
		assertEquals(posted, ((Tweet) FeedCache.favoriteItems.get(0)).twitterId);

		home.findViewById(R.id.new_share).performClick();
		assertEquals(NewShareActivity2.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.tianjiaguanzhu).performClick();
		assertEquals(AddMetionActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.homeinfo_layout).performClick();
		Intent follows = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(MyFollowsActivity.class.getName(), follows.getComponent().getClassName());
		// Tapping the user block opens the follow list for the logged-in user, 1001.
		assertEquals("1001", follows.getStringExtra("userid"));
	}

	@Test
	public void newPostsMarkTheHomeTabAndTheTapReloadsIt() throws Exception {
		MainActivity main = main();
		MainHomeActivityNew home = (MainHomeActivityNew) tab(main);
		tap(main, R.id.tv_main_menu_text_hot);
		String posted = post("1003");
		// Advancing by the request timeout fires the new-post poll while the hot tab is shown.
		Host.later(MeilishuoApplication.requestTimeout);
		Host.idle(1000);
		assertTrue(marked(main));

		// Going back to home reuses the same screen, clears the mark and reloads, so the new post
		// comes first.
		assertSame(home, tap(main, R.id.tv_main_menu_text_home));
		assertFalse(marked(main));
		assertEquals(posted, ((Tweet) FeedCache.favoriteItems.get(0)).twitterId);
	}

	@Test
	public void hotTabShowsLatestPopularAndGuessWithTheNewContentBar() throws Exception {
		MainHotActivity hot = (MainHotActivity) tap(main(), R.id.tv_main_menu_text_hot);
		BannerFlipper banner = Host.find(hot.getWindow().getDecorView(), BannerFlipper.class).get(0);
		assertEquals(20, tiles(hot));
		assertEquals("101", ((Tweet) FeedCache.followingItems.get(0)).twitterId);
		assertEquals(1, banner.getAdapter().getCount());

		// The popular view shows a banner with two items instead of one.
		hot.findViewById(R.id.hot_hot_button).performClick();
		Host.idle(1500);
		assertEquals(20, tiles(hot));
		assertEquals(2, banner.getAdapter().getCount());

		// 糖糖, 阿紫 and 晴天 like a post, which makes it the most popular.
		Host.server.store.tweet("130").likes.addAll(java.util.Arrays.asList("1002", "1003", "1004"));
		// Five minutes on, the hot tab checks for new popular posts. The extra likes make post 130
		// new at the top, so the bar shows.
		Host.later(5 * 60 * 1000);
		Host.idle(1000);
		View bar = hot.findViewById(R.id.timeforRefresh);
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.performClick();
		Host.idle(1500);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("130", ((Tweet) FeedCache.homeItems.get(0)).twitterId);

		hot.findViewById(R.id.guesslikebtn).performClick();
		Host.idle(1500);
		assertEquals(20, tiles(hot));
		// The guess view hides the banner.
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void likedTabShowsTheLikedItemsAndTheFloatingBanner() throws Exception {
		MainLikeActivity like = (MainLikeActivity) tap(main(), R.id.tv_main_menu_text_like);
		assertEquals(8, tiles(like));
		BannerGroup banner = Host.find(like.getWindow().getDecorView(), BannerGroup.class).get(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());

		Host.server.store.tweet("130").likes.add("1001");
		like.findViewById(R.id.refresh).performClick();
		Host.idle(1500);
		// A new like by the logged-in user adds one tile on refresh, from 8 to 9.
		assertEquals(9, tiles(like));
	}

	@Test
	public void onboardingTakesTheStyleTestAndFollowsRecommendedMagazines() throws Exception {
		MainActivity main = onboarding(AppConstants.followFirstStep, "");
		Activity choose = tab(main);
		assertTrue(choose instanceof ChooseInterestFollowActivity);
		assertEquals(2, ((GridView) choose.findViewById(R.id.gridview)).getChildCount());
		// The first pick shows the chosen style and keeps the screen. The second pick moves the
		// home tab on to the result screen.
		pick(choose, 0);
		assertEquals("已选：上班族", text(choose, R.id.content_description));
		pick(choose, 1);

		Activity result = tab(main);
		assertEquals("优雅淑女风", text(result, R.id.style_result_content));
		result.findViewById(R.id.see_result_button).performClick();
		Host.idle(1500);

		RecommendFollowActivity recommend = (RecommendFollowActivity) tab(main);
		ViewFlow flow = (ViewFlow) recommend.findViewById(R.id.viewflow);
		assertEquals(2, flow.getViewsCount());
		assertEquals("连衣裙控", name(flow));
		// A drag of 60% of the width to the left, then 600 ms of frames to finish the scroll,
		// lands on the second page.
		drag(flow, -flow.getWidth() * 0.6f, 0);
		frames(main, 600);
		assertEquals("美鞋日记", name(flow));
		// the indicator's filled dot has moved one page along
		assertEquals(flow.getWidth(), (int) ReflectionHelpers.getField(recommend.findViewById(R.id.viewflowindic), "currentPosition"));

		// She already follows magazine 503, so the first tap unfollows it.
		assertTrue(Host.server.store.groups.get("503").followers.contains("1003"));
		flow.getSelectedView().findViewById(R.id.follow).performClick();
		Host.idle(1000);
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		assertFalse(Host.server.store.groups.get("503").followers.contains("1003"));
		// the unfollowed magazine's page, recycled for a followed one and back
		View page = flow.getSelectedView();
		// The same page view is rebound for another item and back. The follow button must reflect
		// each item's own state, not the state left from before.
		flow.getAdapter().getView(0, page, flow);
		assertEquals(R.drawable.cancel_follow_her, Shadows.shadowOf(page.findViewById(R.id.follow).getBackground()).getCreatedFromResId());
		flow.getAdapter().getView(1, page, flow);
		assertEquals(R.drawable.follower_her, Shadows.shadowOf(page.findViewById(R.id.follow).getBackground()).getCreatedFromResId());
		flow.getSelectedView().findViewById(R.id.follow).performClick();
		Host.idle(1000);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.server.store.groups.get("503").followers.contains("1003"));

		recommend.findViewById(R.id.follow_result_button).performClick();
		Host.idle(1500);
		MainHomeActivityNew home = (MainHomeActivityNew) tab(main);
		// Finishing stores the success step, shows the update prompt on the home tab and counts
		// one more followed magazine.
		assertEquals(AppConstants.followStepSuccess, SettingsPrefs.getRecommendFollowStep(main));
		assertEquals(View.VISIBLE, home.findViewById(R.id.followprompt_layout).getVisibility());
		assertEquals("已为你更新14件宝贝", text(home, R.id.followpromptcontent));
		assertEquals("3", text(home, R.id.follow_maga_data));
		// the wall holds her 8 posts and the 14 of her magazines, the 2 of hers in them once
		assertEquals(20, tiles(home));
	}

	// Rules and branches.

	@Test
	public void onboardingStepPicksTheHomeTabScreen() throws Exception {
		// The stored step alone decides the home tab's screen. Each time, the test leaves for the
		// hot tab, changes the step and comes back, so home is chosen again.
		MainActivity main = onboarding(AppConstants.followMiddleStep, "");
		assertTrue(tab(main) instanceof StyleTestResultActivity);
		tap(main, R.id.tv_main_menu_text_hot);
		SettingsPrefs.setRecommendFollowStep(main, AppConstants.followSecondStep);
		assertTrue(tap(main, R.id.tv_main_menu_text_home) instanceof RecommendFollowActivity);
		tap(main, R.id.tv_main_menu_text_hot);
		SettingsPrefs.setRecommendFollowStep(main, AppConstants.followFirstStep);
		assertTrue(tap(main, R.id.tv_main_menu_text_home) instanceof ChooseInterestFollowActivity);
		tap(main, R.id.tv_main_menu_text_hot);
		SettingsPrefs.setRecommendFollowStep(main, AppConstants.followStepSuccess);
		assertTrue(tap(main, R.id.tv_main_menu_text_home) instanceof MainHomeActivityNew);
	}

	@Test
	public void onboardingRefusesAnEmptyPickAndAnEmptyFollowAndGoesBack() throws Exception {
		// 阿紫 took the style test before: she picks a style straight away.
		MainActivity main = onboarding(AppConstants.followFirstStep, "1,12");
		Activity choose = tab(main);
		assertEquals(View.VISIBLE, choose.findViewById(R.id.choose_do_next).getVisibility());
		choose.findViewById(R.id.choose_do_next).performClick();
		assertEquals("亲，你还没点击风格图片选择风格哦", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.texts(choose.getWindow().getDecorView()).contains("甜美森女风"));
		pick(choose, 2);
		choose.findViewById(R.id.choose_do_next).performClick();
		Host.idle(1500);

		RecommendFollowActivity recommend = (RecommendFollowActivity) tab(main);
		ViewFlow flow = (ViewFlow) recommend.findViewById(R.id.viewflow);
		assertEquals("连衣裙控", name(flow));
		// This unfollows the only magazine she follows, so finishing is refused and the recommend
		// screen stays.
		flow.getSelectedView().findViewById(R.id.follow).performClick();
		Host.idle(1000);
		recommend.findViewById(R.id.follow_result_button).performClick();
		assertEquals("你至少需要关注一个杂志社哦", ShadowToast.getTextOfLatestToast());
		assertSame(recommend, tab(main));

		// Back returns to the same choose screen and sets the step back to the first one.
		recommend.findViewById(R.id.back_button).performClick();
		Host.idle(1000);
		assertSame(choose, tab(main));
		assertEquals(AppConstants.followFirstStep, SettingsPrefs.getRecommendFollowStep(main));
	}

	@Test
	public void theNewPostPollMarksTheHomeTabOnlyWhenAwayAndSomethingIsNew() throws Exception {
		MainActivity main = main();
		tap(main, R.id.tv_main_menu_text_hot);
		// The poll does run while she is away, but with nothing new the mark stays off.
		Host.later(MeilishuoApplication.requestTimeout);
		Host.idle(1000);
		assertFalse(Host.server.store.requests("1.0/twitter/query_newtwitter").isEmpty());
		assertFalse(marked(main));
		// While she is on the home tab, a new post does not mark the tab.
		tap(main, R.id.tv_main_menu_text_home);
		post("1002");
		Host.later(MeilishuoApplication.requestTimeout);
		Host.idle(1000);
		assertFalse(marked(main));
	}

	@Test
	public void hotTabReloadsLatestAndKeepsTheBarHiddenWithoutNewPopular() throws Exception {
		MainHotActivity hot = (MainHotActivity) tap(main(), R.id.tv_main_menu_text_hot);
		String posted = post("1004");
		// A refresh on the hot tab reloads the latest list, with the new post first.
		hot.findViewById(R.id.refresh).performClick();
		Host.idle(1500);
		assertEquals(posted, ((Tweet) FeedCache.followingItems.get(0)).twitterId);

		hot.findViewById(R.id.hot_hot_button).performClick();
		Host.idle(1500);
		// With no like changes, the five-minute check finds nothing new and the bar stays hidden.
		Host.later(5 * 60 * 1000);
		Host.idle(1000);
		assertEquals(View.GONE, hot.findViewById(R.id.timeforRefresh).getVisibility());
	}
}
