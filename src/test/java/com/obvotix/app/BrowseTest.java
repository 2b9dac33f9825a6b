/*
 * Robolectric tests that browse the app against a local API server: the category tab, the catalog
 * grid, search, topic and action lists, app links and banners, a push launch, and error handling.
 * Helpers seed posts, count image tiles, turn the looper until a condition holds, read the
 * requests the server recorded, and make scroll, drag and pull gestures. Paging is checked two
 * ways: by the number of tiles or adapter rows after each load, and by the offset and page
 * parameters of the recorded requests. Loads run off the main thread, so the tests poll with until
 * before asserting instead of idling for a fixed time.
 */
package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

import com.obvotix.R;
import com.obvotix.app.activity.CategoryFenleiActivity;
import com.obvotix.app.activity.ClassificationActivity;
import com.obvotix.app.activity.FollowActivity;
import com.obvotix.app.activity.GroupMagaActivity;
import com.obvotix.app.activity.HerProfileActiviy;
import com.obvotix.app.activity.ItemShowActivity;
import com.obvotix.app.activity.MainActivity;
import com.obvotix.app.activity.MainCategoryActivity;
import com.obvotix.app.activity.NewMessageActivity;
import com.obvotix.app.activity.NewShareActivity;
import com.obvotix.app.activity.NoLoginActivityNew;
import com.obvotix.app.activity.SearchActivity;
import com.obvotix.app.activity.SearchGoodsResultActivity;
import com.obvotix.app.activity.SelectContactsActivity;
import com.obvotix.app.activity.TopicActivity;
import com.obvotix.app.activity.TwitterHaibaoListActivity;
import com.obvotix.app.activity.TwitterListActivity;
import com.obvotix.app.activity.UmengSoftRecommand;
import com.obvotix.app.activity.WebActivity;
import com.obvotix.app.activity.WeiboInviteActivity;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.Banner;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.views.CategorySelector;
import com.obvotix.app.views.FrameImageView;
import com.obvotix.stub.ApiServer;
import com.obvotix.stub.Reply;
import com.obvotix.stub.Store;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.simple.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/** Adds n posts with goods to the server's state, in a category and under a topic. */
	static void posts(int n, String category, String topic) {
		// Each post gets a fresh store id, the same author and timestamp, and a picture name taken
		// from its id, so the posts differ only by id and goods title.
		for (int i = 0; i < n; i++) {
			Store.Tweet t = new Store.Tweet();
			t.id = Host.server.store.newId();
			t.authorId = "1004";
			t.createTime = "1700000000";
			t.content = "晒一件 #" + topic + "#";
			t.goodsTitle = "好物" + i;
			t.category = category;
			t.topic = topic;
			t.pic = "t" + t.id;
			Host.server.store.tweets.add(t);
		}
	}

	static int tiles(Activity screen) {
		// Counts every FrameImageView under the decor view, so every such image anywhere on the
		// screen is counted.
		return Host.find(screen.getWindow().getDecorView(), FrameImageView.class).size();
	}

	/** Turns the main looper until the condition holds (at most 10 s), for loads that take a while on a busy machine. */
	static void until(BooleanSupplier done) throws Exception {
		// At most 50 turns of 200 ms each. If the condition never holds it simply returns, and the
		// assertion that follows reports the failure.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Host.idle(200);
		}
	}

	static List<Map<String, String>> asked(String path) {
		// The server records each request under "1.0/" plus its path, as a parameter map, in order
		// of arrival, so get(1) is the second call to that path.
		return Host.server.store.requests("1.0/" + path);
	}

	/** A link of the app's own scheme to a service, its JSON as the page's link carries it. */
	static String link(String service, String json) {
		// For example, service "topic" with json "{}" gives host "topic.x" and query
		// "json=%7B%7D".
		return "meilishuo://" + service + ".x?json=" + URLEncoder.encode(json, StandardCharsets.UTF_8);
	}

	/** Scrolls a wall to its end, as a finger does, so that it loads its next page. */
	static void scrollEnd(Activity screen) throws Exception {
		View wall = screen.findViewById(R.id.scroll_view);
		// An offset far past any wall's height stands for its very end.
		wall.scrollTo(0, 100000);
		Host.idle(300);
	}

	/** A finger drag over a view, from its middle by (dx, dy). */
	static void drag(View view, float dx, float dy) throws Exception {
		// Ten moves, 20 ms apart and each a tenth of the distance, then the lift at 220 ms. For dy
		// = -300 the finger moves up 30 px per step, which the list reads as a drag.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		Host.idle(300);
	}

	/** Pulls the wall's refresh header down. */
	static void pull(Activity screen) throws Exception {
		View pull = screen.findViewById(R.id.refresh_view);
		// The wall is put back at its top first, as a pull begins there.
		screen.findViewById(R.id.scroll_view).scrollTo(0, 0);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 400, 0));
		Host.idle(300);
	}

	@Test
	public void categoryTabShowsMenusPagesTheWallRefreshesAndOpensSearchAndTheAppWall() throws Exception {
		Host.start();
		posts(25, "101", "通勤");
		Host.login("mei@example.com", "meimei123");
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		main.findViewById(R.id.tv_main_menu_text_category).performClick();
		Host.idle(300);
		MainCategoryActivity tab = (MainCategoryActivity) ((TabActivity) main).getLocalActivityManager().getCurrentActivity();
		// Waits until the first page has filled the wall with 20 tiles.
		until(() -> tiles(tab) == 20);

		CategorySelector selector = (CategorySelector) tab.findViewById(R.id.category_selector);
		assertEquals("衣服", Host.texts(selector.getSelectedView()).get(0));
		ListView side = (ListView) tab.findViewById(R.id.category_list);
		assertTrue(Host.texts(side).containsAll(List.of("衣服", "鞋子", "包包", "配饰")));
		assertEquals(20, tiles(tab));
		scrollEnd(tab);
		until(() -> tiles(tab) == 33);
		assertEquals(33, tiles(tab));
		// The second feed request is the one the scroll triggered, and its offset equals the 20
		// tiles already shown.
		assertEquals("20", asked("category/feed").get(1).get("offset"));
		pull(tab);
		until(() -> tiles(tab) == 20);
		assertEquals(20, tiles(tab));
		// Pulling reloads from offset 0, so the wall falls back to a single page.
		assertEquals("0", asked("category/feed").get(2).get("offset"));

		// One position to the left selects category 102, whose feed gives 8 tiles.
		selector.setSelection(selector.getSelectedItemPosition() - 1);
		until(() -> tiles(tab) == 8);
		assertEquals("102", asked("category/feed").get(3).get("category_id"));
		assertEquals(8, tiles(tab));

		tab.findViewById(R.id.slide_button).performClick();
		Host.idle(500);
		// The slide button hides the menu bar of the hosting main activity.
		assertEquals(View.GONE, main.findViewById(R.id.main_menu_container).getVisibility());
		// The side list's second row opens the catalog screen for category 102, with the id passed
		// as an int.
		side.performItemClick(side.getChildAt(1), 1, 0);
		Intent catalog = shadowOf(tab).getNextStartedActivity();
		assertEquals(CategoryFenleiActivity.class.getName(), catalog.getComponent().getClassName());
		assertEquals(102, catalog.getIntExtra("category_id", 0));
		assertEquals("鞋子", catalog.getStringExtra("name"));
		tab.findViewById(R.id.category_search).performClick();
		Intent search = shadowOf(tab).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("category", search.getStringExtra("from"));
		// The first text inside girl_zone opens UmengSoftRecommand.
		Host.find(tab.findViewById(R.id.girl_zone), TextView.class).get(0).performClick();
		assertEquals(UmengSoftRecommand.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyCategoryMenuLeavesTheCategoryTabAndTheLandingOpen() throws Exception {
		Host.start(); // the next start loads the seed again
		((JSONArray) Host.server.store.seed.get("categories")).clear();
		NoLoginActivityNew landing = Host.launch(NoLoginActivityNew.class, new Intent());
		Host.login("mei@example.com", "meimei123");
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		main.findViewById(R.id.tv_main_menu_text_category).performClick();
		Host.idle(1500);
		// An empty menu must not close anything: the landing stays open and the category tab stays
		// current.
		assertEquals(2, asked("category/menu").size());
		assertFalse(landing.isFinishing());
		assertTrue(((TabActivity) main).getLocalActivityManager().getCurrentActivity() instanceof MainCategoryActivity);
	}

	@Test
	public void catalogGridOpensAMagazineOrAGoodsMenuWaterfall() throws Exception {
		Host.start();
		posts(25, "101", "通勤");
		FeedCache.brandItems.clear(); // the goods menu screen's list, which Host.start leaves
		Intent intent = new Intent().putExtra("category_id", 101).putExtra("name", "衣服");
		CategoryFenleiActivity catalog = Host.launch(CategoryFenleiActivity.class, intent);
		GridView grid = (GridView) catalog.findViewById(R.id.gridview);
		until(() -> grid.getChildCount() > 0);
		// The grid lists the groups first and then the goods menus, so position 0 opens a magazine
		// and position 1 a goods menu wall.
		assertEquals(List.of("连衣裙控", "全部衣服", "夏日穿搭", "通勤"), Host.texts(grid));

		grid.getChildAt(0).performClick();
		Intent magazine = shadowOf(catalog).getNextStartedActivity();
		assertEquals(GroupMagaActivity.class.getName(), magazine.getComponent().getClassName());
		assertEquals("连衣裙控", magazine.getStringExtra("groupmaga_name"));
		assertEquals("501", magazine.getStringExtra("group_id"));

		grid.getChildAt(1).performClick();
		ClassificationActivity menu = (ClassificationActivity) Host.follow(catalog);
		until(() -> tiles(menu) == 20);
		assertEquals("全部衣服", ((TextView) menu.findViewById(R.id.searchtitle)).getText().toString());
		assertEquals(20, tiles(menu));
		scrollEnd(menu);
		until(() -> tiles(menu) == 33);
		assertEquals(33, tiles(menu));
		Map<String, String> second = asked("category/feed").get(1);
		// The second request carries offset 20, page 1 and the catalog's category id.
		assertEquals(List.of("20", "1", "101"), List.of(second.get("offset"), second.get("page"), second.get("category_id")));
		scrollEnd(menu);
		// The third request returns no posts, so a further scroll to the end must send no fourth
		// request.
		until(() -> asked("category/feed").size() == 3);
		scrollEnd(menu);
		assertEquals("an empty page ends the paging", 3, asked("category/feed").size());
		pull(menu);
		until(() -> tiles(menu) == 20);
		assertEquals(20, tiles(menu));
	}

	@Test
	public void searchShowsRecommendedWordsSuggestsKeywordsAndOpensTheResultWall() throws Exception {
		Host.start();
		SearchActivity search = Host.launch(SearchActivity.class, new Intent().putExtra("from", "category"));
		ListView recommended = (ListView) search.findViewById(R.id.searchkeylist);
		until(() -> Host.texts(recommended).size() > 2);
		// The list mixes section headings with words, so the first four rows are a heading, two
		// words and another heading.
		assertEquals(List.of("热门话题", "夏日穿搭", "通勤", "热门宝贝"), Host.texts(recommended).subList(0, 4));

		search.findViewById(R.id.search).performClick();
		// With empty input the search button does nothing.
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		EditText input = (EditText) search.findViewById(R.id.searchkeycontent);
		input.setText("鞋");
		ListView suggested = (ListView) search.findViewById(R.id.searchwordlist);
		until(() -> suggested.getVisibility() == View.VISIBLE);
		assertEquals(List.of("帆布鞋", "尖头高跟鞋", "平底凉鞋", "小白鞋", "豆豆鞋"), Host.texts(suggested).subList(0, 5));

		input.setText("今天入手");
		search.findViewById(R.id.search).performClick();
		SearchGoodsResultActivity results = (SearchGoodsResultActivity) Host.follow(search);
		// The results screen gets the mode as the string "0" and the "from" extra passed on from
		// the category tab.
		assertEquals("0", results.getIntent().getStringExtra("searchMode"));
		assertEquals("category", results.getIntent().getStringExtra("from"));
		until(() -> tiles(results) == 20);
		assertEquals("今天入手", ((TextView) results.findViewById(R.id.searchtitle)).getText().toString());
		assertEquals(20, tiles(results));
		scrollEnd(results);
		until(() -> tiles(results) == 30);
		// The second page adds 10, one per remaining matching post.
		assertEquals(30, tiles(results));
		assertEquals("20", asked("search/twitter").get(1).get("offset"));
	}

	@Test
	public void aSecondKeywordAndThenAUserSearchReplaceTheListShown() throws Exception {
		Host.start();
		SearchActivity search = Host.launch(SearchActivity.class, new Intent().putExtra("from", "category"));
		EditText input = (EditText) search.findViewById(R.id.searchkeycontent);
		ListView list = (ListView) search.findViewById(R.id.searchwordlist);
		input.setText("包");
		until(() -> Host.texts(list).contains("链条小包"));
		// Typing a second word must replace the suggestions from the first, not add to them.
		input.setText("裙");
		until(() -> Host.texts(list).contains("雪纺长裙"));
		assertTrue(Host.texts(list).containsAll(List.of("碎花连衣裙", "格子半身裙")));
		assertFalse(Host.texts(list).contains("链条小包"));

		// Switches to user search through the popup, after which the same list shows users.
		search.findViewById(R.id.valuelayout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.search_user).performClick();
		input.setText("糖");
		until(() -> Host.texts(list).contains("糖糖"));
		assertFalse(Host.texts(list).contains("雪纺长裙"));
	}

	/** With 25 more users named 糖友N, the search screen in user mode showing its first page for "糖". */
	static SearchActivity searchUsers() throws Exception {
		// Adds 25 users whose names match "糖", so the user search has more than one page.
		for (int i = 0; i < 25; i++) {
			Store.User u = new Store.User();
			u.id = Host.server.store.newId();
			u.nickname = "糖友" + i;
			Host.server.store.users.put(u.id, u);
		}
		SearchActivity search = Host.launch(SearchActivity.class, new Intent());
		search.findViewById(R.id.valuelayout).performClick();
		PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		modes.getContentView().findViewById(R.id.search_user).performClick();
		((EditText) search.findViewById(R.id.searchkeycontent)).setText("糖");
		ListView users = (ListView) search.findViewById(R.id.searchwordlist);
		until(() -> Host.texts(users).contains("糖友0"));
		return search;
	}

	@Test
	public void searchFindsUsersPageByPage() throws Exception {
		Host.start();
		ListView users = (ListView) searchUsers().findViewById(R.id.searchwordlist);
		assertTrue(Host.texts(users).containsAll(List.of("糖糖", "糖友0")));
		assertEquals(21, users.getAdapter().getCount());

		// Moves near the end of the list and drags upward, which makes the list ask for its next
		// page at offset 20.
		users.setSelection(20);
		Host.idle(300);
		drag(users, 0, -300);
		until(() -> users.getAdapter().getCount() == 27);
		assertEquals(27, users.getAdapter().getCount());
		assertEquals("20", asked("search/user").get(1).get("offset"));
	}

	@Test
	public void aUserSearchStartedWhileAPageLoadsShowsItsOwnFirstPage() throws Exception {
		Host.start();
		SearchActivity search = searchUsers();
		// Reads the server's private route map to keep the original handler, for delegating to it
		// and for restoring it.
		Map<String, ApiServer.Route> routes = ReflectionHelpers.getField(Host.server, "routes");
		ApiServer.Route own = routes.get("1.0/search/user");
		CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
		// The latches hold back the offset-20 request: asked signals that it reached the server,
		// and answer releases it, or a 10 s wait runs out.
		Host.server.api("search/user", r -> {
			if ("20".equals(r.get("offset"))) {
				asked.countDown();
				answer.await(10, TimeUnit.SECONDS);
			}
			return own.handle(r);
		});
		try {
			ListView users = (ListView) search.findViewById(R.id.searchwordlist);
			users.setSelection(20);
			Host.idle(300);
			drag(users, 0, -300);
			assertTrue(asked.await(10, TimeUnit.SECONDS));

			// a new word while the old word's second page is still on its way
			((EditText) search.findViewById(R.id.searchkeycontent)).setText("糖糖");
			// The old page is released only after the new word is typed, so a stale answer must
			// not reach the list.
			answer.countDown();
			until(() -> Host.texts(users).contains("糖糖") && !Host.texts(users).contains("糖友0"));
			Host.idle(1000);
			assertTrue(Host.texts(users).contains("糖糖"));
			// Only the new word's own results remain, and the last request starts again from
			// offset 0.
			assertEquals(2, users.getAdapter().getCount());
			List<Map<String, String>> pages = asked("search/user");
			assertEquals("0", pages.get(pages.size() - 1).get("offset"));
		} finally {
			// The server's own handler is put back even when an assertion fails.
			Host.server.api("search/user", own);
		}
	}

	@Test
	public void topicLinkOpensTheTopicListWhichPagesOnAtItsEnd() throws Exception {
		Host.start();
		posts(25, "104", "通勤");
		Activity web = Robolectric.buildActivity(Activity.class).setup().get();
		UriRouter.routeMeilishuoUri(link("topic", "{\"topic_title\":\"通勤\"}"), web);
		TopicActivity topic = (TopicActivity) Host.follow(web);
		ListView list = (ListView) topic.findViewById(R.id.list);
		// Waits for the adapter itself, which the topic screen sets only once its first page
		// arrives.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
		assertEquals("通勤", ((TextView) topic.findViewById(R.id.title)).getText().toString());
		assertEquals(21, list.getAdapter().getCount());
		assertTrue(Host.texts(list).contains("白色衬衫"));
		assertEquals("通勤", asked("twitter/topic").get(0).get("topicTitle"));

		// Selecting row 20 brings the list's end into view, which loads page 1.
		list.setSelection(20);
		until(() -> list.getAdapter().getCount() == 34);
		assertEquals(34, list.getAdapter().getCount());
		assertEquals("1", asked("twitter/topic").get(1).get("page"));
	}

	@Test
	public void scrollingTheTopicListToItsEndAgainBeforeItsPageLoadsStartsOneLoad() throws Exception {
		Host.start();
		posts(45, "104", "通勤");
		Activity web = Robolectric.buildActivity(Activity.class).setup().get();
		UriRouter.routeMeilishuoUri(link("topic", "{\"topic_title\":\"通勤\"}"), web);
		ListView list = (ListView) Host.follow(web).findViewById(R.id.list);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
		// First visible item 1 plus 20 visible items reaches the total of 21, which is the end of
		// the list. The second call comes before that page has loaded.
		shadowOf(list).getOnScrollListener().onScroll(list, 1, 20, 21);
		shadowOf(list).getOnScrollListener().onScroll(list, 1, 20, 21);
		until(() -> list.getAdapter().getCount() > 21);
		Host.idle(1000);
		assertEquals(2, asked("twitter/topic").size());
		// Exactly two topic requests, and 21 plus 20 new rows gives 41.
		assertEquals(41, list.getAdapter().getCount());
	}

	@Test
	public void actionListsShowWhatALinkOrBannerNamesAndPageOn() throws Exception {
		Host.start();
		posts(25, "101", "通勤");
		Activity web = Robolectric.buildActivity(Activity.class).setup().get();
		// With no display field the list opens as posters. Its title is sent as topic_title, and
		// the inner params are passed through.
		UriRouter.routeMeilishuoUri(link("twitter_list", "{\"title\":\"上新\",\"method\":\"category/feed\",\"params\":{\"category_id\":\"101\"}}"), web);
		TwitterHaibaoListActivity posters = (TwitterHaibaoListActivity) Host.follow(web);
		until(() -> tiles(posters) == 20);
		assertEquals("上新", ((TextView) posters.findViewById(R.id.searchtitle)).getText().toString());
		assertEquals(20, tiles(posters));
		scrollEnd(posters);
		until(() -> tiles(posters) == 33);
		assertEquals(33, tiles(posters));
		Map<String, String> second = asked("category/feed").get(1);
		assertEquals(List.of("20", "1", "上新", "101"), List.of(second.get("offset"), second.get("page"), second.get("topic_title"), second.get("category_id")));

		UriRouter.dispatchAction(web, Banner.parse((JSONObject) JsonUtil.parse("{\"title\":\"通勤好物\",\"type\":\"twitter_list\",\"params\":"
				+ "{\"method\":\"search/twitter\",\"display\":\"list\",\"params\":{\"keyword\":\"通勤\"}}}")), null);
		TwitterListActivity list = (TwitterListActivity) Host.follow(web);
		ListView rows = (ListView) list.findViewById(R.id.list);
		until(() -> rows.getAdapter().getCount() == 22);
		assertEquals("通勤好物", ((TextView) list.findViewById(R.id.title)).getText().toString());
		assertEquals(22, rows.getAdapter().getCount());
		rows.setSelection(21);
		until(() -> rows.getAdapter().getCount() == 35);
		assertEquals(35, rows.getAdapter().getCount());
		// The row list's second request starts at offset 20 even though it showed 22 rows, so the
		// offset counts posts, not rows.
		assertEquals("20", asked("search/twitter").get(1).get("offset"));
	}

	/** Asserts the screen an activity asked for last and the extras it was given (name, value, ...). */
	static void opened(Activity from, Class<?> screen, Object... extras) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) {
			// Extras come in name, value pairs, compared with equals, so an Integer 102 and the
			// String "102" differ.
			assertEquals(screen.getSimpleName() + " " + extras[i], extras[i + 1], next.getExtras().get((String) extras[i]));
		}
	}

	/** Follows an app link (its JSON written with ' for ") as a web page in the app does. */
	static Activity route(Activity web, String service, String json) {
		// Apostrophes are turned into double quotes, so the JSON can be written without escapes,
		// and any apostrophe inside a value changes too.
		UriRouter.routeMeilishuoUri(link(service, json.replace('\'', '"')), web);
		return web;
	}

	/** Clicks a banner (its JSON written with ' for ") as the banner views do. */
	static Activity click(Activity screen, String banner) {
		UriRouter.dispatchAction(screen, Banner.parse((JSONObject) JsonUtil.parse(banner.replace('\'', '"'))), null);
		return screen;
	}

	@Test
	public void appLinksAndBannersOpenTheirScreensWithTheExtrasTheyRead() throws Exception {
		Host.start();
		Activity web = Robolectric.buildActivity(Activity.class).setup().get();
		opened(route(web, "group", "{'params':{'name':'连衣裙控','group_id':'501'}}"), GroupMagaActivity.class,
				"groupmaga_name", "连衣裙控", "group_id", "501", "is_followed", "0");
		opened(route(web, "person", "{'nickname':'糖糖'}"), HerProfileActiviy.class, "username", "糖糖");
		opened(route(web, "twitter_list", "{'title':'通勤','method':'search/twitter','display':'list','params':{'keyword':'通勤'}}"),
				TwitterListActivity.class, "topictitle", "通勤", "action", "search/twitter", "innerParam", "{\"keyword\":\"通勤\"}");
		// The string id in the JSON arrives as the int extra 102.
		opened(route(web, "catalog_list", "{'category_id':'102'}"), CategoryFenleiActivity.class, "category_id", 102);
		opened(route(web, "user_list", "{'method':'follow/followers','params':{'user_id':'1002'}}"), FollowActivity.class,
				"id", "1002", "mode", "follower");
		opened(route(web, "twitter_single", "{'twitter_info':{'twitter_id':'105','twitter_create_time':'1700000000'}}"),
				ItemShowActivity.class, "twitterid", "105", "mode", 30008);
		// A single-post link first puts the post in FeedCache.bannerItems for the item screen to
		// read.
		assertEquals("105", ((Tweet) FeedCache.bannerItems.get(0)).twitterId);
		// The default text's # marks are stripped to give the topic title.
		opened(route(web, "editor", "{'default_text':'#夏日穿搭#'}"), NewShareActivity.class, "topic_title", "夏日穿搭");
		opened(route(web, "private_message", "{'nickname':'糖糖'}"), NewMessageActivity.class, "toname", "糖糖");
		opened(route(web, "openurl", "{'url':'http://shop.example/new','inApp':'1'}"), WebActivity.class, "uri", "http://shop.example/new");
		opened(route(web, "invite_contacts", "{}"), SelectContactsActivity.class);
		opened(route(web, "invite_weibo_friends", "{}"), WeiboInviteActivity.class);

		// A topic banner passes its title wrapped in # marks, unlike the editor link above.
		opened(click(web, "{'type':'topic','params':{'topic_title':'夏日穿搭'}}"), TopicActivity.class, "topictitle", "#夏日穿搭#");
		// With inApp 0 the link leaves the app through an ACTION_VIEW intent instead of opening
		// WebActivity.
		Intent browser = shadowOf(click(web, "{'type':'openURL','params':{'url':'http://shop.example/new','inApp':0}}")).getNextStartedActivity();
		assertEquals(List.of(Intent.ACTION_VIEW, "http://shop.example/new"), List.of(browser.getAction(), browser.getDataString()));
		opened(click(web, "{'type':'twitter_list','title':'连衣裙控','params':{'method':'group/feed','display':'poster','params':{'name':'连衣裙控'}}}"),
				TwitterHaibaoListActivity.class, "topictitle", "连衣裙控", "action", "group/feed", "innerParam", "{\"name\":\"连衣裙控\"}");
		opened(click(web, "{'type':'catalog_list','title':'鞋子','params':{'category_id':'102'}}"), CategoryFenleiActivity.class,
				"name", "鞋子", "category_id", 102);
		opened(click(web, "{'type':'person','params':{'nickname':'阿紫'}}"), HerProfileActiviy.class, "username", "阿紫");
		opened(click(web, "{'type':'user_list','params':{'params':{'user_id':'1003'}}}"), FollowActivity.class, "id", "1003", "mode", "follower");
		opened(click(web, "{'type':'invite_weibo'}"), WeiboInviteActivity.class);
	}

	@Test
	public void aPushMessageOpensItsScreenWhenTheAppStartsFromIt() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		Host.server.store.pushMessages.add(Reply.obj("data", Reply.obj("msg", "鞋子上新了", "title", "新款鞋子", "type", "openKeywordPoster",
				"method", "category/feed", "params", Reply.obj("category_id", "102"))));
		// The app reads the pending message at startup, so it is loaded before main launches.
		MeilishuoApplication.pendingMessage = PushService.loadPushMessage();
		FeedCache.brandItems.clear(); // the goods menu screen's list, which Host.start leaves
		MainActivity main = Host.launch(MainActivity.class, new Intent().putExtra("boottype", "pushboot"));
		ClassificationActivity menu = (ClassificationActivity) Host.follow(main);
		// The "pushboot" boot type is passed on to the screen the message opens.
		assertEquals("pushboot", menu.getIntent().getStringExtra("boottype"));
		until(() -> tiles(menu) == 8);
		assertEquals("新款鞋子", ((TextView) menu.findViewById(R.id.searchtitle)).getText().toString());
		assertEquals(8, tiles(menu));
		// Opening the screen uses up the pending message.
		assertEquals(null, MeilishuoApplication.pendingMessage);
	}

	@Test
	public void aServerErrorAndAnUnreachableServerShowTheirMessages() throws Exception {
		Host.start();
		// Category 999 makes the server answer with an error, shown as a toast with an empty grid.
		CategoryFenleiActivity missing = Host.launch(CategoryFenleiActivity.class, new Intent().putExtra("category_id", 999).putExtra("name", "无"));
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((GridView) missing.findViewById(R.id.gridview)).getCount());

		// Port 1 on the loopback address refuses connections. The base is put back right after the
		// wait, so that later requests reach the server even if the assertion fails.
		System.setProperty("server.base", "http://127.0.0.1:1");
		Host.launch(CategoryFenleiActivity.class, new Intent().putExtra("category_id", 101).putExtra("name", "衣服"));
		// Counting toasts waits for the second one, since the latest toast is not null from the
		// first load onward.
		until(() -> ShadowToast.shownToastCount() == 2);
		System.setProperty("server.base", Host.server.base());
		assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anActionListThatNeedsALoginDropsAnExpiredAccountAndCloses() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		// Maps every token to no user, so the server no longer accepts the stored login.
		Host.server.store.tokens.replaceAll((token, user) -> null);
		TwitterListActivity list = Host.launch(TwitterListActivity.class, new Intent().putExtra("topictitle", "@我的")
				.putExtra("innerParam", "{}").putExtra("action", "twitter/atme"));
		// A list that needs a login must close and clear the stored user when the server refuses
		// the token.
		until(list::isFinishing);
		assertTrue(list.isFinishing());
		assertEquals(null, SettingsPrefs.getUserId(list));
	}
}
