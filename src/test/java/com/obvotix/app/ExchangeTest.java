/*
 * Robolectric tests that drive the app wall end to end against a local HTTP server reached through
 * Host. Each test opens the wall at its first page, taps rows or buttons, and checks the dialogs,
 * activities, services and notifications that follow. It also checks the requests the server
 * recorded. That request log is shared across steps, so report() filters it by promoter, and the
 * order of taps decides which index a test reads. Config fields are static, so tests set them just
 * around the step that needs them and restore them right after.
 */
package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.download.common.CacheKeys;
import com.download.common.Config;
import com.download.common.DownloadingService;
import com.es.model.AppInfo;
import com.obvotix.R;
import com.obvotix.app.activity.UmengSoftRecommand;
import com.obvotix.stub.Reply;
import com.solsalio.view.ExchangeDialog;
import com.solsalio.view.ListDialog;
import com.solsalio.view.WebLandingDialog;
import com.solsalio.view.WebViewActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
	@Test
	public void theWallListsThePromotersPagesOnAndEndsWithBackToTop() throws Exception {
		ListView list = wall();
		// Ten rows come from the first page and one footer row is added, hence 10 + 1.
		assertEquals(10 + 1, list.getCount());
		assertTrue(Host.texts(list).containsAll(List.of("随手记", "记下每一笔开销", "下载", "轻音乐", "浏览")));
		// The first page must also be written to shared preferences under first_cache, not only
		// shown.
		String cached = RuntimeEnvironment.getApplication().getSharedPreferences("EXCHANGE_PROMOTER_CACHE", 0).getString("first_cache", "");
		assertTrue(cached.contains("随手记"));

		// Dragging past the last row asks for the next page. The idle lets the fetch and the list
		// update finish, after which two more apps make 12 + 1 rows.
		drag(list);
		Host.idle(1500);
		assertEquals(12 + 1, list.getCount());
		assertEquals("好梦闹钟", ((AppInfo) list.getItemAtPosition(11)).name);

		drag(list);
		Host.idle(1500);
		// After a third drag the last recorded page request must carry sid s12. Once no further
		// rows arrive, the footer reads 返回顶部, and tapping it scrolls back to position 0.
		List<Map<String, String>> pages = Host.server.store.requests("exchange/promoters");
		assertEquals("s12", pages.get(pages.size() - 1).get("sid"));
		assertTrue(Host.texts(list).contains("返回顶部"));
		list.getChildAt(list.getChildCount() - 1).performClick();
		Host.idle(200);
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void anSdkPromoterOpensItsWallInTheListDialog() throws Exception {
		ListView list = wall();
		list.getChildAt(4).performClick(); // 游戏中心, sdk://games
		Host.idle(1500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ListDialog);
		// The dialog holds its own ListView, found by searching its decor view. It pages like the
		// wall: 10 + 1 rows, then 12 + 1 after a drag.
		ListView games = Host.find(dialog.getWindow().getDecorView(), ListView.class).get(0);
		assertEquals(10 + 1, games.getCount());
		assertEquals("拼图乐", ((AppInfo) games.getItemAtPosition(0)).name);
		drag(games);
		Host.idle(1500);
		assertEquals(12 + 1, games.getCount());

		// The back key goes to the dialog itself, and after idling the dialog must be gone.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle(1000);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tappingAnAppAsksThenDownloadsIt() throws Exception {
		ListView list = wall();
		list.getChildAt(0).performClick(); // 随手记: confirm first
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExchangeDialog);
		// The detail texts are matched exactly, leading space and label included.
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).containsAll(List.of(" 名称:随手记", " 开发:示例工作室")));
		dialog.findViewById(R.id.exchange_ok).performClick();
		// getNextStartedService takes the next recorded service start. OK must start
		// DownloadingService with the app's name and its apk URL on the server.
		Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadingService.class.getName(), download.getComponent().getClassName());
		assertEquals("随手记", download.getStringExtra("adName"));
		assertEquals(Host.server.base() + "/exchange/apk/com.example.notes.apk", download.getStringExtra("adUrl"));
		Host.idle(500);
		// Reports go out in the background, so the test idles before reading the first report that
		// names this promoter.
		assertEquals("2", report("com.example.notes", 0).get("event")); // the tap
	}

	@Test
	public void eachActionTypeDoesItsOwnThingAndReportsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo weather = new PackageInfo();
		weather.packageName = "com.example.weather";
		// The weather package and a launcher activity are registered, so the wall sees it as
		// installed and labels its row 打开.
		Shadows.shadowOf(app.getPackageManager()).installPackage(weather);
		ComponentName main = new ComponentName("com.example.weather", "com.example.weather.Main");
		Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		ListView list = wall();
		Activity wall = (Activity) list.getContext();
		assertTrue(Host.texts(list.getChildAt(1)).contains("打开"));

		list.getChildAt(1).performClick(); // installed: opened
		assertEquals(main, Shadows.shadowOf(wall).getNextStartedActivity().getComponent());
		list.getChildAt(3).performClick(); // 悦读: the browser
		Intent browse = Shadows.shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(Host.server.base() + "/exchange/page/104", browse.getDataString());
		list.getChildAt(6).findViewById(R.id.exchange_ad_action_btn).performClick(); // 出行地图's button: no dialog
		assertEquals("com.example.map.apk", fileOf(Shadows.shadowOf(app).getNextStartedService().getStringExtra("adUrl")));
		// Config.useConfirmDialog is static, so it is reset as soon as the tap has shown the
		// dialog, before any assertion can fail and leave it set.
		Config.useConfirmDialog = true;
		list.getChildAt(5).performClick(); // 美颜相机: the system dialog when so configured
		Config.useConfirmDialog = false;
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button starts the download, and the idle gives that time to happen.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		assertEquals("com.example.camera.apk", fileOf(Shadows.shadowOf(app).getNextStartedService().getStringExtra("adUrl")));
		// The idle lets all four reports reach the server. Each action sends its own event: 5 for
		// opening, 2 for the browser and for the confirmed download, and 7 for the row's button.
		Host.idle(800);
		assertEquals("5", report("com.example.weather", 0).get("event"));
		assertEquals("2", report("com.example.reader", 0).get("event"));
		assertEquals("7", report("com.example.map", 0).get("event"));
		assertEquals("2", report("com.example.camera", 0).get("event"));
	}

	@Test
	public void aDownloadFetchesTheApkWithProgressThenOffersTheInstallAndReportsIt() throws Exception {
		ListView list = wall();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		list.getChildAt(1).performClick(); // 天气早知道: downloads at once
		// Robolectric only records service starts, so the test builds DownloadingService from the
		// recorded intent and delivers startCommand itself.
		Robolectric.buildService(DownloadingService.class, Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertEquals("正在下载应用", Shadows.shadowOf(notices).getAllNotifications().get(0).tickerText);
		Host.idle(1500);
		// When the fetch ends, the progress notice is cleared and, in the foreground, an install
		// screen starts. The apk file it names must have the size the list item gave.
		assertTrue(Shadows.shadowOf(notices).getAllNotifications().isEmpty());
		Intent install = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(((AppInfo) list.getItemAtPosition(1)).size, new File(install.getData().getPath()).length());
		// Index 1 is the second report naming weather, the one that follows the tap, and it must
		// carry a date.
		Map<String, String> downloaded = report("com.example.weather", 1);
		assertEquals("4", downloaded.get("event"));
		assertNotNull(downloaded.get("date"));

		// in the background the install is offered by a notice
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of());
		list.getChildAt(6).performClick(); // 出行地图
		Robolectric.buildService(DownloadingService.class, Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Host.idle(1500);
		// With no running processes the app counts as in the background, so the finished download
		// posts a notice whose content intent holds the install.
		Notification done = Shadows.shadowOf(notices).getAllNotifications().get(0);
		assertEquals("下载完成", done.tickerText);
		assertEquals("application/vnd.android.package-archive", Shadows.shadowOf(done.contentIntent).getSavedIntent().getType());
	}

	@Test
	public void aResumedDownloadThatTheServerSendsWholeIsSavedWhole() throws Exception {
		ListView list = wall();
		Application app = RuntimeEnvironment.getApplication();
		list.getChildAt(1).performClick(); // 天气早知道: downloads at once
		Intent download = Shadows.shadowOf(app).getNextStartedService();
		String url = download.getStringExtra("adUrl");
		byte[] whole;
		// The whole apk is read straight from the server first, so its bytes can be replayed and
		// compared.
		try (InputStream in = new URL(url).openStream()) {
			whole = in.readAllBytes();
		}
		// The route is the URL minus the server base and its slash. For example, base +
		// "/exchange/apk/x.apk" gives "exchange/apk/x.apk".
		String apk = url.substring(Host.server.base().length() + 1);
		Host.server.on(apk, r -> new Reply(200, "application/vnd.android.package-archive", whole)); // no Range support
		// A 1000-byte temp file under CacheKeys.fileKey(url) + ".apk.tmp" sits where an earlier
		// download would have left its partial data.
		try (OutputStream partial = app.openFileOutput(CacheKeys.fileKey(url) + ".apk.tmp", 0)) {
			partial.write(whole, 0, 1000); // an earlier download broke off
		}
		// The finally restores the route even if the service throws, so later tests see the usual
		// reply.
		try {
			Robolectric.buildService(DownloadingService.class, download).create().startCommand(0, 1);
			Host.idle(1500);
		} finally {
			Host.server.on(apk, null); // back to the stand-in's own .apk route
		}
		Intent install = Shadows.shadowOf(app).getNextStartedActivity();
		// The server answers 200 with the full body, so the saved file must hold exactly the whole
		// apk, not 1000 bytes plus the body.
		assertEquals(whole.length, new File(install.getData().getPath()).length());
	}

	@Test
	public void theLandingPageShowsThePromotersPageAndDownloadsFromIt() throws Exception {
		ListView list = wall();
		list.getChildAt(2).performClick(); // 轻音乐: its page
		Dialog landing = ShadowDialog.getLatestDialog();
		assertTrue(landing instanceof WebLandingDialog);
		WebView page = landing.findViewById(R.id.exchange_webview);
		assertEquals(Host.server.base() + "/exchange/page/103", Shadows.shadowOf(page).getLastLoadedUrl());
		String apk = Host.server.base() + "/exchange/apk/com.example.music.apk";
		// The WebView's download listener is called directly, as the page would call it. The
		// service's adName is then the URL's last path segment.
		Shadows.shadowOf(page).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", ((AppInfo) list.getItemAtPosition(2)).size); // its link tapped
		Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(apk, download.getStringExtra("adUrl"));
		assertEquals("com.example.music.apk", download.getStringExtra("adName"));
		// The landing dialog's back button must dismiss it.
		landing.findViewById(R.id.exchange_back).performClick();
		assertFalse(landing.isShowing());
	}

	@Test
	public void theBrowserGoesBackForwardReloadsAndCloses() throws Exception {
		// Only the server is started here, because the browser activity is launched directly
		// instead of through the wall.
		Host.start();
		// what a caller would hand it: the settings (DialogConfig) with the navigation bar shown, and the page
		Parcelable configs = (Parcelable) ReflectionHelpers.callConstructor(Class.forName("com.solsalio.view.DialogConfig"));
		ReflectionHelpers.setField(configs, "showNavigation", true);
		String first = Host.server.base() + "/exchange/page/103";
		Activity browser = Host.launch(WebViewActivity.class, new Intent().putExtra("configs", configs).putExtra("url_key", first));
		WebView web = browser.findViewById(R.id.webView);
		ShadowWebView shadow = Shadows.shadowOf(web);
		assertEquals(first, shadow.getLastLoadedUrl());
		// ShadowWebView neither keeps history nor fires callbacks on load, so the test pushes each
		// entry and calls onPageFinished itself.
		shadow.pushEntryToHistory(first); // the page loads, as a WebView does
		shadow.getWebViewClient().onPageFinished(web, first);
		View back = browser.findViewById(R.id.exchange_pre), forward = browser.findViewById(R.id.exchange_next);
		// With a single history entry, back must not be clickable, since the buttons' state is
		// read when a page finishes.
		assertFalse(back.isClickable());

		String second = Host.server.base() + "/exchange/page/104"; // a link on it is followed
		// A followed link must load in the same WebView.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, second);
		assertEquals(second, shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(second);
		shadow.getWebViewClient().onPageFinished(web, second);
		assertTrue(back.isClickable());
		// Back must call goBack once. The test then reports the first page as finished, after
		// which forward becomes clickable.
		back.performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		shadow.getWebViewClient().onPageFinished(web, first);
		assertTrue(forward.isClickable());
		forward.performClick();
		assertEquals(1, shadow.getGoForwardInvocations());
		browser.findViewById(R.id.exchange_reflesh).performClick();
		assertEquals(1, shadow.getReloadInvocations());
		// Cancel must finish the activity.
		browser.findViewById(R.id.exchange_cancel).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void aReportThatFailsIsKeptAndSentWithTheNext() throws Exception {
		ListView list = wall();
		// The report URLs are kept aside. Port 1 on loopback refuses the connection, so the report
		// fails and must be stored in EXCHANGE_REPORT_CACHE.
		String[] reportUrls = Config.reportUrls;
		Config.reportUrls = new String[] { "http://127.0.0.1:1/exchange/report" }; // the ad server out of reach
		list.getChildAt(3).performClick(); // 悦读
		Host.idle(800);
		// The URLs are restored before any assertion, so a failure cannot leave other tests
		// without a reachable report server.
		Config.reportUrls = reportUrls;
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("EXCHANGE_REPORT_CACHE", 0).getAll().size());
		int sent = Host.server.store.requests("exchange/report").size();
		list.getChildAt(3).performClick();
		Host.idle(800);
		// The next tap sends the stored report and the new one, which makes two more requests, and
		// the cache is then empty.
		assertEquals(sent + 2, Host.server.store.requests("exchange/report").size());
		assertEquals("2", report("com.example.reader", 1).get("event"));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("EXCHANGE_REPORT_CACHE", 0).getAll().isEmpty());
	}

	/** The n-th report that names a promoter. */
	static Map<String, String> report(String promoter, int n) {
		// The list is pruned in place with removeIf, so requests must return a modifiable list.
		// Asking for an n past the last match throws IndexOutOfBoundsException.
		List<Map<String, String>> reports = Host.server.store.requests("exchange/report");
		reports.removeIf(r -> !promoter.equals(r.get("promoter")));
		return reports.get(n);
	}

	static String fileOf(String url) {
		// For example, a URL ending in "/exchange/apk/com.example.map.apk" gives
		// "com.example.map.apk".
		return android.net.Uri.parse(url).getLastPathSegment();
	}

	/** The app wall with its first page. */
	static ListView wall() throws Exception {
		// The server is started before launching the wall, and the 1500 ms idle lets the first
		// page load.
		Host.start();
		UmengSoftRecommand wall = Host.launch(UmengSoftRecommand.class, new Intent());
		Host.idle(1500);
		return (ListView) wall.findViewById(R.id.list);
	}

	/** The finger draws the list up and rests before lifting, so the list stops where it is. */
	static void drag(View list) {
		long t = SystemClock.uptimeMillis();
		// The press lands centred and 10 px above the list's bottom edge.
		int x = list.getWidth() / 2, y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 40 px, 20 ms apart, lift the finger 400 px within 200 ms.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
		}
		// The finger holds at 400 px until 1200 ms and lifts at 1300 ms, so there is no speed at
		// release and no fling.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_MOVE, x, y - 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, y - 400, 0));
	}
}
