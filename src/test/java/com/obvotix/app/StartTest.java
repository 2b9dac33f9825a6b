/*
 * Drives the app from launch through MainActivity to the logged-out landing screen, and checks
 * what it shows and which requests reach the server store. Each test calls Host.start() first,
 * seeds the store before any screen loads, and reads the requests the store recorded for each
 * path. Static app state such as MeilishuoApplication.requestTimeout and the FeedCache lists
 * outlives a single test.
 */
package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.activity.MainActivity;
import com.obvotix.app.activity.NoLoginActivityNew;
import com.obvotix.app.views.BannerFlipper;
import com.obvotix.app.views.CategorySelector;
import com.obvotix.app.views.FrameImageView;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.stub.Store;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Following the splash must yield MainActivity, and following that must yield the landing
	 * screen; the token assertion shows the whole launch made exactly one access-token request.
	 */
	@Test
	public void launcherShowsSplashThenTheLoggedOutLanding() throws Exception {
		Host.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Host.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		Thread.sleep(1700);
		Activity main = Host.follow(splash);
		assertTrue(splash.isFinishing());
		assertTrue(main instanceof MainActivity);
		Activity landing = Host.follow(main);
		assertTrue(landing instanceof NoLoginActivityNew);
		Host.idle(3000);

		List<String> texts = Host.texts(landing.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("衣服") && texts.contains("鞋子"));
		assertFalse(Host.find(landing.getWindow().getDecorView(), FrameImageView.class).isEmpty());
		assertEquals(1, Host.server.store.requests("1.0/oauth/access_token").size());
	}

	@Test
	public void startAppliesTheServerConfig() throws Exception {
		Host.start();
		// Seeded before the launch so MainActivity's device request receives it; the test expects
		// hits 7 to become maxFailures 7, and interval 120 to become a requestTimeout of 120 ×
		// 1000 = 120000 ms.
		Host.server.store.seed.put("conf", Reply("7", "120"));
		Host.launch(MainActivity.class, new Intent());
		Host.idle(1500);
		assertEquals(1, Host.server.store.requests("1.0/account/android_device").size());
		assertEquals(7, MeilishuoApplication.getInstance().maxFailures);
		assertEquals(120000, MeilishuoApplication.requestTimeout);
		// Put back to 30000 because requestTimeout is static, and later tests wait one
		// requestTimeout.
		MeilishuoApplication.requestTimeout = 30000;
	}

	private static java.util.Map<String, Object> Reply(String hits, String interval) {
		return com.obvotix.stub.Reply.obj("android_hit_reg_pv", hits, "android_home_refresh_interval", interval);
	}

	/**
	 * Launches MainActivity with an empty intent, follows it to the screen it starts and lets
	 * loads run for 2500 ms; the cast throws if that screen is not the landing.
	 */
	private static NoLoginActivityNew landing() throws Exception {
		NoLoginActivityNew landing = (NoLoginActivityNew) Host.follow(Host.launch(MainActivity.class, new Intent()));
		Host.idle(2500);
		return landing;
	}

	@Test
	public void landingPagesOnScrollRefreshesOnPullAndShowsTheBanner() throws Exception {
		Host.start();
		for (int i = 0; i < 25; i++) {
			Store.Tweet t = new Store.Tweet();
			t.id = String.valueOf(200 + i);
			t.authorId = "1002";
			t.createTime = "1700000000";
			t.category = "101";
			t.pic = "t" + t.id;
			Host.server.store.tweets.add(t);
		}
		NoLoginActivityNew landing = landing();
		View root = landing.getWindow().getDecorView();
		assertEquals(20, Host.find(root, FrameImageView.class).size());
		assertEquals(1, Host.find(root, BannerFlipper.class).get(0).getChildCount());

		PhotoScrollView wall = (PhotoScrollView) landing.findViewById(R.id.scroll_view);
		// Scrolls to content height minus view height, which is the bottom; the second feed
		// request must then ask from offset 20, the size of the first page.
		wall.scrollTo(0, wall.getChildAt(0).getHeight() - wall.getHeight());
		Host.idle(1500);
		assertEquals(33, Host.find(root, FrameImageView.class).size());
		assertEquals("20", Host.server.store.requests("1.0/category/feed").get(1).get("offset"));

		wall.scrollTo(0, 0);
		View pull = landing.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		// A pull from y 10 down to y 400 over 300 ms. The last feed request must restart at offset
		// 0, and the wall must drop back to 20 tiles, replacing the pages rather than appending to
		// them.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 400, 0));
		Host.idle(1500);
		List<java.util.Map<String, String>> loads = Host.server.store.requests("1.0/category/feed");
		assertEquals("0", loads.get(loads.size() - 1).get("offset"));
		assertEquals(20, Host.find(root, FrameImageView.class).size());
	}

	@Test
	public void aLockedCategoryShowsTheLoginPanelInsteadOfTheWall() throws Exception {
		Host.start();
		NoLoginActivityNew landing = landing();
		CategorySelector selector = (CategorySelector) landing.findViewById(R.id.category_selector);
		// Selects the category two places past the current one. The test expects it to show the
		// login text with no wall, and no feed request beyond the first.
		int locked = selector.getSelectedItemPosition() + 2;
		selector.setSelection(locked);
		Host.idle(1000);
		View root = landing.getWindow().getDecorView();
		assertTrue(Host.find(root, PhotoScrollView.class).isEmpty());
		assertTrue(Host.texts(root).contains("登录"));
		assertEquals(1, Host.server.store.requests("1.0/category/feed").size());
	}

	@Test
	public void exitDialogCancelKeepsTheAppAndConfirmClosesIt() throws Exception {
		Host.start();
		NoLoginActivityNew landing = landing();
		assertFalse(FeedCache.tagItems.isEmpty());

		// Each back press opens a new dialog, and getLatestDialog returns the newest, so cancel
		// and confirm are checked on separate dialogs. Only confirm finishes the activity and
		// empties FeedCache.tagItems.
		landing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(landing.isFinishing());

		landing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog.findViewById(R.id.ok_btn));
		dialog.findViewById(R.id.ok_btn).performClick();
		Host.idle(200);
		assertTrue(FeedCache.tagItems.isEmpty());
		assertTrue(landing.isFinishing());
	}
}
