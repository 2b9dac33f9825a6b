/*
 * Robolectric tests that drive the messaging screens against the stub server held in
 * Host.server.store: the @me list, the conversation list, a single private-message thread, the
 * new-message editor, the mention picker's web page and searches, and the push notice. Each test
 * calls Host.start first, seeds the store directly through the mention and message helpers, then
 * logs in and launches a screen. Host.idle lets queued work and server replies finish before the
 * asserts. Results are read back from the rendered rows, the toasts, the started intents and the
 * requests the store recorded.
 */
package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.obvotix.R;
import com.obvotix.app.activity.AddMetionActivity;
import com.obvotix.app.activity.AtMeActivity;
import com.obvotix.app.activity.ClassificationActivity;
import com.obvotix.app.activity.GroupMagaActivity;
import com.obvotix.app.activity.ItemShowActivity;
import com.obvotix.app.activity.MainActivity;
import com.obvotix.app.activity.NewMessageActivity;
import com.obvotix.app.activity.PrivateMessageThreadActivity;
import com.obvotix.app.activity.SixinActivity;
import com.obvotix.app.model.Tweet;
import com.obvotix.stub.Store;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	/** A post by a user that @-mentions another, newest first as posts are. */
	static Store.Tweet mention(String authorId, String text) {
		Store store = Host.server.store;
		Store.Tweet t = new Store.Tweet();
		t.id = store.newId();
		t.authorId = authorId;
		t.content = text;
		// Adding the current list size keeps each new post strictly newer than the ones before it,
		// even within one second. For example, 25 posts seeded in one second get times now through
		// now+24.
		t.createTime = String.valueOf(System.currentTimeMillis() / 1000 + store.tweets.size());
		t.pic = "t" + t.id;
		store.tweets.add(0, t);
		return t;
	}

	/** A private message sent some seconds ago. */
	static void message(String from, String to, String text, int secondsAgo) {
		Store store = Host.server.store;
		Store.Message m = new Store.Message();
		m.id = store.newId();
		m.fromId = from;
		m.toId = to;
		m.content = text;
		m.time = String.valueOf(System.currentTimeMillis() / 1000 - secondsAgo);
		store.messages.add(m);
	}

	/**
	 * Builds the adapter's view for one position with no recycled view and joins every text found
	 * in it, so a row can be checked by substring.
	 */
	static String row(ListView list, int position) {
		return Host.texts(list.getAdapter().getView(position, null, list)).toString();
	}

	@Test
	public void atMeListLoadsPagesAndRefreshes() throws Exception {
		Host.start();
		// This static page counter is reset so the first load asks for the first page, whatever an
		// earlier launch left in it.
		AtMeActivity.page = 0;
		for (int i = 1; i <= 25; i++) {
			mention("1002", "@小美 看看这条裙子 " + i);
		}
		Host.login("mei@example.com", "meimei123");
		AtMeActivity atMe = Host.launch(AtMeActivity.class, new Intent().putExtra("meDetails", 100));
		Host.idle(1500);
		ListView list = atMe.findViewById(R.id.list);
		assertEquals(25, list.getAdapter().getCount());
		// Row 0 holds mention 25 because it was seeded last, so it has the largest time and sits
		// at the front of the list.
		assertTrue(row(list, 0), row(list, 0).contains("@小美 看看这条裙子 25"));

		// Selecting the last row triggers a next-page load. All 25 posts fit on page one, so page
		// 2 comes back empty and the no-more-data footer shows.
		list.setSelection(24);
		Host.idle(1000);
		assertEquals("2", Host.server.store.requests("1.0/twitter/atme").get(2).get("page"));
		assertEquals(View.VISIBLE, atMe.findViewById(R.id.load_more_nodata).getVisibility());

		Store.Tweet newest = mention("1003", "@小美 新包包到了");
		// A refresh reloads from the top. The new post becomes row 0, and the footer hides again
		// because more pages may exist.
		atMe.findViewById(R.id.refresh_button).performClick();
		Host.idle(1500);
		assertTrue(row(list, 0), row(list, 0).contains("@小美 新包包到了"));
		assertEquals(View.GONE, atMe.findViewById(R.id.load_more_nodata).getVisibility());

		// a row acts as a feed row: it opens the item viewer on the @me list
		list.getAdapter().getView(0, null, list).performClick();
		Intent show = shadowOf(atMe).getNextStartedActivity();
		assertEquals(ItemShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(newest.id, show.getStringExtra("twitterid"));
		assertEquals(30004, show.getIntExtra("mode", 0));
	}

	@Test
	public void atMeListReopensFromTheTopAndLoadsOnePageAtATime() throws Exception {
		Host.start();
		for (int i = 1; i <= 25; i++) {
			mention("1002", "@小美 看看这条裙子 " + i);
		}
		Host.login("mei@example.com", "meimei123");
		Intent open = new Intent().putExtra("meDetails", 100);
		AtMeActivity atMe = Host.launch(AtMeActivity.class, open);
		Host.idle(1500);
		// Going back and launching again must load page one afresh, which gives 26 rows.
		// Continuing from the old page would not give that count.
		atMe.findViewById(R.id.meilishuo_back).performClick();
		mention("1003", "@小美 新包包到了");
		atMe = Host.launch(AtMeActivity.class, open);
		Host.idle(1500);
		ListView list = atMe.findViewById(R.id.list);
		assertEquals(26, list.getAdapter().getCount());
		assertTrue(row(list, 0), row(list, 0).contains("@小美 新包包到了"));

		// several scroll-to-end events in a row start one load of the next page
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		for (int i = 0; i < 3; i++) {
			// With first visible 21 and 5 visible, 21 + 5 = 26 equals the total, so each call
			// reports the end of the list. The check below shows the three calls together asked
			// for no page past 2.
			scroll.onScroll(list, 21, 5, 26);
		}
		Host.idle(1000);
		for (Map<String, String> asked : Host.server.store.requests("1.0/twitter/atme")) {
			assertTrue(asked.toString(), Integer.parseInt(asked.get("page")) <= 2);
		}
	}

	@Test
	public void conversationsPageOpenAndDelete() throws Exception {
		Host.start();
		Store store = Host.server.store;
		// Seeds 21 strangers, ids 2000 to 2020, who each wrote to user 1001 between 100 and 120
		// seconds ago. The one message from 1001 to 1002 ten seconds ago is the newest, so it
		// makes 22 conversations with 糖糖 on top.
		for (int i = 0; i < 21; i++) {
			Store.User u = new Store.User();
			u.id = String.valueOf(2000 + i);
			u.nickname = "路人" + i;
			store.users.put(u.id, u);
			message(u.id, "1001", "你好 " + i, 100 + i);
		}
		message("1001", "1002", "周末去逛街吗", 10);
		Host.login("mei@example.com", "meimei123");
		SixinActivity sixin = Host.launch(SixinActivity.class, new Intent().putExtra("meDetails", 101));
		Host.idle(1500);
		ListView list = sixin.findViewById(R.id.list);
		assertEquals(22, list.getAdapter().getCount());
		assertTrue(row(list, 0), row(list, 0).contains("糖糖") && row(list, 0).contains("周末去逛街吗"));
		// The last row triggers a next-page load. It returns nothing, so the no-data footer shows.
		list.setSelection(21);
		Host.idle(1000);
		assertEquals(View.VISIBLE, sixin.findViewById(R.id.load_more_nodata).getVisibility());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent thread = shadowOf(sixin).getNextStartedActivity();
		assertEquals(PrivateMessageThreadActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("1002", thread.getStringExtra("herid"));
		assertEquals("糖糖", thread.getStringExtra("hername"));

		// A long click on row 0 selects that conversation for the context menu. Menu item 1 then
		// deletes it on the server.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		sixin.onContextItemSelected(new RoboMenuItem(1));
		Host.idle(1000);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(21, list.getAdapter().getCount());
		// reloaded from the server, the conversation stays deleted
		sixin.findViewById(R.id.refresh_button).performClick();
		Host.idle(1500);
		// With 糖糖 gone, 路人0 is newest because its message was sent 100 seconds ago, the least of
		// the strangers.
		assertTrue(row(list, 0), row(list, 0).contains("路人0"));
	}

	@Test
	public void threadLoadsPagesAndSends() throws Exception {
		Host.start();
		// Even i are from 1002 and odd i from 1001. The secondsAgo value is 1000−i, so message 0
		// is the oldest and message 24 the newest. The thread lists them oldest first.
		for (int i = 0; i < 25; i++) {
			message(i % 2 == 0 ? "1002" : "1001", i % 2 == 0 ? "1001" : "1002", "第" + i + "条", 1000 - i);
		}
		Host.login("mei@example.com", "meimei123");
		Intent intent = new Intent().putExtra("herid", "1002").putExtra("hername", "糖糖").putExtra("heravatar", "");
		PrivateMessageThreadActivity thread = Host.launch(PrivateMessageThreadActivity.class, intent);
		Host.idle(1500);
		ListView list = thread.findViewById(R.id.list);
		assertEquals(25, list.getAdapter().getCount());
		assertTrue(row(list, 0).contains("第0条"));
		assertTrue(row(list, 24).contains("第24条"));

		((EditText) thread.findViewById(R.id.edit)).setText("好呀，几点？");
		thread.findViewById(R.id.send).performClick();
		Host.idle(1500);
		assertEquals(thread.getString(R.string.sendmessagesuccess), ShadowToast.getTextOfLatestToast());
		// The sent message is added to the end of the shown thread, and the server stores it at
		// index 25, after the 25 seeded messages.
		assertEquals(26, list.getAdapter().getCount());
		assertTrue(row(list, 25).contains("好呀，几点？"));
		Store.Message sent = Host.server.store.messages.get(25);
		assertEquals("1002", sent.toId);
		assertEquals("好呀，几点？", sent.content);

		// the list is scrolled while a refresh reloads the thread (the server holds its reply)
		synchronized (Host.server.store) {
			thread.findViewById(R.id.refresh).performClick();
			Host.later(20);
			BrowseTest.drag(list, 0, 300);
		}
		Host.idle(1500);
		assertEquals(26, list.getAdapter().getCount());
	}

	@Test
	public void threadSendErrorsShowTheirText() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		// 阿紫 doesn't follow 小美
		Intent intent = new Intent().putExtra("herid", "1003").putExtra("hername", "阿紫").putExtra("heravatar", "");
		PrivateMessageThreadActivity thread = Host.launch(PrivateMessageThreadActivity.class, intent);
		Host.idle(1000);
		((EditText) thread.findViewById(R.id.edit)).setText("在吗");
		thread.findViewById(R.id.send).performClick();
		Host.idle(1000);
		assertEquals("发送失败，需要相互关注才能发私信", ShadowToast.getTextOfLatestToast());

		// Launches a thread with 糖糖, where a send can pass the follow check, so the 201-character
		// text is what gets refused.
		thread = Host.launch(PrivateMessageThreadActivity.class, intent.putExtra("herid", "1002").putExtra("hername", "糖糖"));
		Host.idle(1000);
		((EditText) thread.findViewById(R.id.edit)).setText("好".repeat(201));
		thread.findViewById(R.id.send).performClick();
		Host.idle(1000);
		assertEquals("私信内容过多或为空", ShadowToast.getTextOfLatestToast());
		// Neither failed send adds a row to the thread or stores a message.
		assertEquals(0, ((ListView) thread.findViewById(R.id.list)).getAdapter().getCount());
		assertTrue(Host.server.store.messages.isEmpty());
	}

	@Test
	public void newMessageSendsToANamedUser() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		// The toname extra fills the recipient field before anything is typed.
		NewMessageActivity editor = Host.launch(NewMessageActivity.class, new Intent().putExtra("toname", "糖糖"));
		assertEquals("糖糖", ((EditText) editor.findViewById(R.id.newmessage_username)).getText().toString());
		((EditText) editor.findViewById(R.id.newmessage_content)).setText("裙子链接发你啦");
		editor.findViewById(R.id.finish).performClick();
		Host.idle(1500);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		Store.Message sent = Host.server.store.messages.get(0);
		assertEquals("1001", sent.fromId);
		assertEquals("1002", sent.toId);
		// A successful send also records a push addressed to the recipient.
		assertEquals("1002", Host.server.store.pushMessages.get(0).get("to"));
	}

	@Test
	public void newMessageRefusesEmptyFieldsAndShowsServerErrors() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		NewMessageActivity editor = Host.launch(NewMessageActivity.class, new Intent());
		EditText to = editor.findViewById(R.id.newmessage_username);
		EditText text = editor.findViewById(R.id.newmessage_content);
		// These three refusals happen before any request: no idle runs between them, and the send
		// endpoint shows no request afterwards.
		editor.findViewById(R.id.finish).performClick();
		assertEquals("请输入收件人", ShadowToast.getTextOfLatestToast());
		to.setText("糖糖");
		editor.findViewById(R.id.finish).performClick();
		assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
		text.setText("好".repeat(201));
		editor.findViewById(R.id.finish).performClick();
		assertEquals("内容太多", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.server.store.requests("1.0/private_msg/send").isEmpty());

		text.setText("你好");
		to.setText("不存在的人");
		editor.findViewById(R.id.finish).performClick();
		Host.idle(1000);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		// The follow check fails in both directions: 阿紫 does not follow 小美, and below 小美 does not
		// follow 晴天.
		to.setText("阿紫");
		editor.findViewById(R.id.finish).performClick();
		Host.idle(1000);
		assertEquals("没有相互关注", ShadowToast.getTextOfLatestToast());
		// 晴天 follows 小美, who doesn't follow her
		to.setText("晴天");
		editor.findViewById(R.id.finish).performClick();
		Host.idle(1000);
		assertEquals("没有相互关注", ShadowToast.getTextOfLatestToast());
		// On every server refusal the editor stays open and nothing is stored.
		assertFalse(editor.isFinishing());
		assertTrue(Host.server.store.messages.isEmpty());
	}

	@Test
	public void mentionPickerSearchesThreeTabsAndRoutesRecommendLinks() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		AddMetionActivity picker = Host.launch(AddMetionActivity.class, new Intent());
		WebView web = picker.findViewById(R.id.web_view);
		String url = shadowOf(web).getLastLoadedUrl();
		// The recommend page is loaded from the stub server with the login's access token on the
		// query string.
		assertTrue(url, url.startsWith(Host.server.base() + "/wapGroup/recommend?access_token="));
		// the page as the web view gets it; its first link is a magazine, which the app routes itself
		String page;
		// Fetches the same URL the web view loaded, so the test reads the real page HTML and takes
		// its first link.
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, link.find());
		// Passing the link to the web view client routes a magazine link to the magazine screen
		// instead of letting the web view follow it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		Intent group = shadowOf(picker).getNextStartedActivity();
		assertEquals(GroupMagaActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("连衣裙控", group.getStringExtra("groupmaga_name"));

		EditText search = picker.findViewById(R.id.searchkeycontent);
		// A touch on the search field is sent before typing, as a user's tap would be.
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		search.setText("糖");
		Host.idle(1000);
		ListView users = picker.findViewById(R.id.searchListViewUsers);
		assertEquals(View.VISIBLE, users.getVisibility());
		assertTrue(row(users, 0), row(users, 0).contains("糖糖"));

		search.setText("连衣裙");
		Host.idle(1000);
		picker.findViewById(R.id.btn_search_zazhi).performClick();
		Host.idle(1000);
		ListView groups = picker.findViewById(R.id.searchListViewZazhi);
		// Only one magazine matches 连衣裙, and the goods tab shows at least one result for the same
		// keyword.
		assertEquals(1, groups.getAdapter().getCount());
		assertTrue(row(groups, 0), row(groups, 0).contains("连衣裙控"));

		picker.findViewById(R.id.btn_search_goods).performClick();
		Host.idle(1000);
		ListView goods = picker.findViewById(R.id.searchListViewGoods);
		assertEquals(View.VISIBLE, goods.getVisibility());
		assertTrue(goods.getAdapter().getCount() > 0);
	}

	@Test
	public void aSecondSearchInThePickerStartsAtTheFirstPage() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		AddMetionActivity picker = Host.launch(AddMetionActivity.class, new Intent());
		EditText search = picker.findViewById(R.id.searchkeycontent);
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		search.setText("糖");
		Host.idle(1000);
		// A new keyword must replace the earlier results, so 阿紫 is on row 0 rather than after the
		// 糖 results.
		search.setText("阿");
		Host.idle(1000);
		ListView users = picker.findViewById(R.id.searchListViewUsers);
		assertTrue(row(users, 0), row(users, 0).contains("阿紫"));

		search.setText("连衣裙");
		Host.idle(1000);
		picker.findViewById(R.id.btn_search_zazhi).performClick();
		Host.idle(1000);
		search.setText("包包");
		Host.idle(1000);
		ListView groups = picker.findViewById(R.id.searchListViewZazhi);
		// Exactly one row shows that the 包包 search replaced the 连衣裙 magazine results instead of
		// adding a page to them.
		assertEquals(1, groups.getAdapter().getCount());
		assertTrue(row(groups, 0), row(groups, 0).contains("包包收藏馆"));
	}

	@Test
	public void aMagazineSearchWithNoMatchLetsTheNextSearchRun() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		AddMetionActivity picker = Host.launch(AddMetionActivity.class, new Intent());
		EditText search = picker.findViewById(R.id.searchkeycontent);
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		search.setText("毛线");
		Host.idle(1000);
		picker.findViewById(R.id.btn_search_zazhi).performClick();
		Host.idle(1000);
		ListView groups = picker.findViewById(R.id.searchListViewZazhi);
		// An empty magazine result must not block the next search, which then finds the one 包包
		// magazine.
		assertEquals(0, groups.getAdapter().getCount());
		search.setText("包包");
		Host.idle(1000);
		assertEquals(1, groups.getAdapter().getCount());
		assertTrue(row(groups, 0), row(groups, 0).contains("包包收藏馆"));
	}

	@Test
	public void recommendPageShowsTheNetworkTipWhenItCannotLoad() throws Exception {
		Host.start();
		// No login is needed here. Only the web view's error path is exercised.
		AddMetionActivity picker = Host.launch(AddMetionActivity.class, new Intent());
		WebView web = picker.findViewById(R.id.web_view);
		String url = shadowOf(web).getLastLoadedUrl();
		// Error code −2 is the WebView host-lookup error. The client answers it by loading the
		// bundled network tip page, which must exist in the assets.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", url);
		assertEquals("file:///android_asset/html/set_network_tip.html", shadowOf(web).getLastLoadedUrl());
		assertNotNull(picker.getAssets().open("html/set_network_tip.html"));
	}

	@Test
	public void pushNoticeOpensTheRoutedScreen() throws Exception {
		Host.start();
		mention("1002", "@小美 你要的同款");
		Host.login("mei@example.com", "meimei123");
		Activity main = Host.launch(MainActivity.class, new Intent());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());

		// the service's timer runs its task (08:00 to 23:59 local time)
		PushService push = Robolectric.buildService(PushService.class, service).create().startCommand(0, 1).get();
		TimeZone zone = TimeZone.getDefault();
		// Shifts the default zone so local time is about noon, inside the task's active hours. For
		// example, UTC hour 3 gives offset +9 and local 12:xx, and UTC hour 23 gives offset −11.
		// The offset always lies between −11 and +12, so it is valid.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
		try {
			new PushTask(push).run();
		} finally {
			TimeZone.setDefault(zone);
		}
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(nm).getNotification(0);
		assertEquals("糖糖@了你：@小美 你要的同款", shadowOf(notice).getContentText());

		// The notice carries a boottype of pushboot. Relaunching the main screen with that intent
		// sends the user on to the classification screen showing the @me list.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals("pushboot", open.getStringExtra("boottype"));
		main = Host.launch(MainActivity.class, open);
		Activity routed = Host.follow(main);
		assertTrue(routed instanceof ClassificationActivity);
		Host.idle(1500);
		assertTrue(Host.texts(routed.getWindow().getDecorView()).contains("@我的"));
		Tweet first = (Tweet) FeedCache.brandItems.get(0);
		// The loaded post shows the mention rewritten into the app's markup form.
		assertEquals("<atme|小美> 你要的同款", first.content);
		// Ends the service built above.
		push.onDestroy();
	}
}
