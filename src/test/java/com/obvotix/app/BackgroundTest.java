/*
 * Checks app-wide work that runs beside the screens: the network type kept on connectivity
 * broadcasts, the crash handler, the once-a-day startup ping, the traffic toast, pruning of the
 * picture cache at start, and page and event stats. Each test resets with Host.start and reads the
 * outcome from SettingsPrefs, MeilishuoApplication, the log, the toast or Host.server.store.
 */
package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.activity.MainActivity;
import com.obvotix.app.helper.DiskCache;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	@Test
	public void theNetworkTypeFollowsWifiAndMobile() throws Exception {
		Host.start();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// Wi-Fi stores net model 1 and the network type wifi. A mobile network stores 0 and takes
		// the network type from its extra info, so cmnet is reported below.
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
		// The broadcast is only queued; Host.idle lets the receiver run before the checks.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.idle(100);
		assertEquals(1, SettingsPrefs.getNetModel(app));
		assertEquals("wifi", MeilishuoApplication.getInstance().networkType);

		NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		Shadows.shadowOf(mobile).setExtraInfo("cmnet"); // the APN
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(mobile);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.idle(100);
		assertEquals(0, SettingsPrefs.getNetModel(app));
		assertEquals("cmnet", MeilishuoApplication.getInstance().networkType);
	}

	/** A connected network; Robolectric's NetworkInfo leaves out the type name the platform gives. */
	static NetworkInfo network(int type, String typeName) {
		// The arguments are detailed state, network type, subtype 0, available true, and state;
		// both states say connected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	@Test
	public void anUncaughtExceptionGoesThroughTheCrashHandler() throws Exception {
		// Read before Host.start. The assert below shows CrashHandler is already the default
		// handler at this point, from the application Robolectric created before the test body.
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler(); // as the app's start left it
		Host.start();
		assertSame(CrashHandler.getInstance(), installed);
		// An array so the anonymous guard can record the exit status.
		int[] exit = { 0 };
		// the handler ends the JVM: a guard takes the exit instead, so the run goes on
		SecurityManager guard = new SecurityManager() {
			// Empty, so every other permission is granted and only exiting is stopped.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				// Throwing makes System.exit fail on the crashing thread once the status is
				// recorded.
				throw new SecurityException("exit " + status);
			}
		};
		// Set again so the failing thread reaches that same handler.
		Thread.setDefaultUncaughtExceptionHandler(installed);
		System.setSecurityManager(guard);
		try {
			Thread failing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			failing.start();
			// Joining waits until the handler has logged, killed the process and tried to exit on
			// that thread.
			failing.join();
		} finally {
			// Both are cleared even if the thread fails to start, so later tests in this JVM
			// neither have exits blocked nor send uncaught exceptions to the handler.
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		assertEquals("boom", ShadowLog.getLogsForTag("CrashHandler").get(0).throwable.getMessage());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(1, exit[0]);
	}

	@Test
	public void theDailyPingRunsOnceADayAndCountsOnlyWhenAnswered() throws Exception {
		Host.start();
		Application app = RuntimeEnvironment.getApplication();
		View page = WeChatTest.itemPage();
		View buy = page.findViewById(R.id.layout_button_gobuy);
		// Pointing the base URL at a path the server answers with 404 makes the first ping fail;
		// the base is restored right after.
		System.setProperty("server.base", Host.server.base() + "/gone"); // the ping's host answers 404
		buy.performClick();
		Host.idle(800);
		System.setProperty("server.base", Host.server.base());
		// The failed ping leaves the enter time at 1 rather than a date, and the next click pings
		// again.
		assertEquals("1", SettingsPrefs.getEnterTime(app));

		buy.performClick();
		Host.idle(800);
		// An answered ping stores today as four MMdd digits. One startup ping is recorded, and a
		// third click on the same day sends none.
		assertEquals(new SimpleDateFormat("MMdd").format(new Date()), SettingsPrefs.getEnterTime(app));
		List<Map<String, String>> pings = Host.server.store.requests("syscheck.htm");
		assertEquals(1, pings.size());
		assertEquals("startup", pings.get(0).get("clt_act"));
		buy.performClick();
		Host.idle(800);
		assertEquals(1, Host.server.store.requests("syscheck.htm").size());
	}

	/** The app's bytes as the platform counts them. */
	@Implements(TrafficStats.class)
	public static class AppTraffic {
		/**
		 * Set by the test; any other uid reads 0.
		 */
		static long received, sent;

		@Implementation
		protected static long getUidRxBytes(int uid) {
			return uid == Process.myUid() ? received : 0;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			return uid == Process.myUid() ? sent : 0;
		}
	}

	@Test
	@Config(shadows = AppTraffic.class)
	public void theTrafficServiceShowsTheAppsTraffic() throws Exception {
		Host.start();
		// 3 MiB received plus 1 MiB and 500 bytes sent make 4,194,804 bytes, shown as 4M, so the
		// 500 extra bytes do not show.
		AppTraffic.received = 3 * 1024 * 1024;
		AppTraffic.sent = 1024 * 1024 + 500;
		ServiceController<TrafficService> service = Robolectric.buildService(TrafficService.class).create().startCommand(0, 1);
		// Runs one tick at once instead of waiting a minute for the timer.
		new TrafficTask(service.get()).run(); // as its timer does every minute
		Host.idle(100);
		service.destroy();
		assertEquals("你已使用：4M流量", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void picturesAreCachedAndTheNextStartDropsTheOldOnes() throws Exception {
		Host.start();
		// Marked mounted so the pictures can be written to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// MainActivity hands over to the landing, whose wall loads and caches pictures; the idle
		// gives the downloads time.
		Host.follow(Host.launch(MainActivity.class, new Intent())); // the landing's wall
		Host.idle(2500);
		List<String> cached = cachedPictures();
		assertTrue(cached.size() > 1);
		assertTrue(DiskCache.exists2(cached.get(1)));

		SQLiteDatabase db = MeilishuoApplication.getInstance().getDataStore().createHelper().getWritableDatabase();
		// all but the first picture were last shown four days ago
		db.execSQL("update meilishuo_image set mtime = ? where feed_id != ?",
				new Object[] { System.currentTimeMillis() - 4 * 24 * 3600 * 1000L, cached.get(0) });
		db.close();
		// Four days is 345,600,000 ms back. Only the first cached picture keeps a recent time, so
		// this start keeps its row and file and deletes the others.
		Host.launch(MainActivity.class, new Intent());
		Host.idle(500);
		assertEquals(List.of(cached.get(0)), cachedPictures());
		assertTrue(DiskCache.exists2(cached.get(0)));
		assertFalse(DiskCache.exists2(cached.get(1)));
	}

	@Test
	public void pageViewsAndEventsReachTheStats() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		View page = WeChatTest.itemPage();
		List<Map<String, String>> views = Host.server.store.requests("stats/page.html");
		// The latest page view is danbao and, after Host.login, carries is_logged_in 1.
		assertEquals("danbao", views.get(views.size() - 1).get("page"));
		assertEquals("1", views.get(views.size() - 1).get("is_logged_in"));
		page.findViewById(R.id.like_textview).performClick();
		Host.idle(800);
		List<Map<String, String>> events = Host.server.store.requests("stats/event.html");
		// A like click is reported as an add_like event.
		assertEquals("add_like", events.get(events.size() - 1).get("event"));
	}

	/** The keys of the meilishuo_image table, oldest first. */
	static List<String> cachedPictures() {
		// A fresh helper is used on each call, and the cursor and database are closed before
		// returning.
		SQLiteDatabase db = MeilishuoApplication.getInstance().getDataStore().createHelper().getReadableDatabase();
		List<String> keys = new ArrayList<String>();
		// Ordering by _id gives insertion order, so index 0 is the first picture cached.
		Cursor rows = db.rawQuery("select feed_id from meilishuo_image order by _id", null);
		while (rows.moveToNext()) {
			keys.add(rows.getString(0));
		}
		rows.close();
		db.close();
		return keys;
	}
}
