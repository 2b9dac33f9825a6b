/*
 * Robolectric tests that drive the item screens end to end against a stub server reached through
 * Host.server.store. Each test that touches screens calls Host.start first, edits the store if it
 * needs extra replies, likes or connections, usually logs in, and then reaches a feed, photo wall
 * or item page through the helpers at the bottom. After a click or swipe it waits with Host.idle
 * and checks both the views and what the store recorded: requests by path and parameter, stored
 * posts, likes and shares. The helpers chain: openTile and open(wall, id) click a photo tile,
 * open(feed, position) clicks a row found by row, and Host.follow picks up the screen that click
 * started.
 */
package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.activity.CollectMagazineActivity;
import com.obvotix.app.activity.FollowActivity;
import com.obvotix.app.activity.GroupMagaActivity;
import com.obvotix.app.activity.HerProfileActiviy;
import com.obvotix.app.activity.ItemShowActivity;
import com.obvotix.app.activity.LoginActivity;
import com.obvotix.app.activity.MainHomeActivity;
import com.obvotix.app.activity.MainHomeActivityNew;
import com.obvotix.app.activity.MainHotActivity;
import com.obvotix.app.activity.MeilishuoWeiXingActivity;
import com.obvotix.app.activity.NewMessageActivity;
import com.obvotix.app.activity.NewShareActivity;
import com.obvotix.app.activity.ReplayForwardActivity;
import com.obvotix.app.activity.SetSyncActivity;
import com.obvotix.app.activity.TopicActivity;
import com.obvotix.app.activity.TwitterListActivity;
import com.obvotix.app.activity.WebActivity;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.model.TweetSummary;
import com.obvotix.app.views.FrameImageView;
import com.obvotix.app.views.ViewItem;
import com.obvotix.app.widget.ViewFlow;
import com.obvotix.stub.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner simulates activities, dialogs, toasts and the main looper in the JVM, and
 * Shadows reads their state back.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemTest {
	/**
	 * Opens the tile at index 18, one short of the last of the first 20 loaded, so one swipe to
	 * index 19 makes the flow ask for the next page. The cache then holds 30, and the second
	 * latest request carries offset 20. The swipes that follow go 19 to 20, back to 19, then back
	 * to 18, so the title returns to the first item's and positions survive the page load.
	 */
	@Test
	public void tileOpensItemSwipesAndPagesAtTheEnd() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		Activity item = openTile(18);
		Tweet tweet = (Tweet) FeedCache.followingItems.get(18);
		assertTrue(item instanceof ItemShowActivity);
		TextView title = item.findViewById(R.id.danbao_title);
		ViewFlow flow = item.findViewById(R.id.viewflow);
		assertEquals(tweet.goods.goodsTitle, title.getText().toString());

		swipe(flow, -1); // to the last post of the page: the next page loads
		Host.idle(1500);
		assertEquals(((Tweet) FeedCache.followingItems.get(19)).goods.goodsTitle, title.getText().toString());
		assertEquals(30, FeedCache.followingItems.size());
		// get(1) is the second recorded request, the paging one; get(0) is the first page loaded
		// when the hot screen opened.
		assertEquals("20", Host.server.store.requests("1.0/twitter/latest").get(1).get("offset"));
		swipe(flow, -1);
		swipe(flow, 1);
		swipe(flow, 1);
		assertEquals(tweet.goods.goodsTitle, title.getText().toString());
	}

	/**
	 * The same paging on the home wall, which pages by id rather than offset: the second home_feed
	 * request must carry until_tid equal to the id at index 19, the last item before the swipe.
	 */
	@Test
	public void theHomeFeedsItemPagePagesAfterItsLastItem() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		MainHomeActivityNew wall = Host.launch(MainHomeActivityNew.class, new Intent());
		Host.idle(1500);
		String last = ((Tweet) FeedCache.favoriteItems.get(19)).twitterId;
		Activity item = open(wall, ((Tweet) FeedCache.favoriteItems.get(18)).twitterId);
		swipe(item.findViewById(R.id.viewflow), -1);
		Host.idle(1500);
		assertEquals(last, Host.server.store.requests("1.0/twitter/home_feed").get(1).get("until_tid"));
		List<String> shown = new ArrayList<String>(), home = new ArrayList<String>();
		for (Object tweet : FeedCache.favoriteItems) {
			shown.add(((Tweet) tweet).twitterId);
		}
		for (Store.Tweet t : Host.server.store.posts()) {
			if (Arrays.asList("1001", "1002", "1003").contains(t.authorId) || Arrays.asList("连衣裙控", "美鞋日记").contains(t.group)) {
				home.add(t.id); // hers and those of the users and magazines she follows
			}
		}
		// assertEquals on two lists compares order as well as members, so the feed must keep the
		// store's post order across both pages.
		assertEquals(home, shown);
	}

	/**
	 * After the refresh the count is still 20 while a second home_feed request was made, so the
	 * refreshed page takes the place of the first rather than being added to it.
	 */
	@Test
	public void theOldHomeScreenShowsAndRefreshesTheHomeFeedAndItsShareButtonOpensTheShareScreen() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		MainHomeActivity home = Host.launch(MainHomeActivity.class, new Intent());
		Host.idle(1500);
		assertEquals(20, FeedCache.favoriteItems.size());
		home.findViewById(R.id.refresh).performClick();
		Host.idle(1500);
		assertEquals(2, Host.server.store.requests("1.0/twitter/home_feed").size());
		assertEquals(20, FeedCache.favoriteItems.size());
		home.findViewById(R.id.newshare).performClick();
		// getNextStartedActivityForResult shows that the share button starts its screen for a
		// result.
		assertEquals(NewShareActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/**
	 * The logged-in account is the one whose id 1004 the like list of 101 gains and then loses. On
	 * the row the count and the word share one label, going 1 to 2 and back to 1; on the item page
	 * the count has its own view and a toast confirms.
	 */
	@Test
	public void likeAndUnlikeOnAFeedRowAndOnTheItemPage() throws Exception {
		Host.start();
		Host.login("qing@example.com", "qing1234");
		TwitterListActivity feed = feed();
		View row = row(feed, 0); // tweet 101, liked by 小美
		TextView like = row.findViewById(R.id.like);
		like.performClick();
		Host.idle(800);
		assertEquals("2喜欢", like.getText().toString());
		assertTrue(Host.server.store.tweet("101").likes.contains("1004"));
		like.performClick();
		Host.idle(800);
		assertEquals("1喜欢", like.getText().toString());
		assertFalse(Host.server.store.tweet("101").likes.contains("1004"));

		View page = open(feed, 0);
		page.findViewById(R.id.like_textview).performClick();
		Host.idle(800);
		assertEquals("2", ((TextView) page.findViewById(R.id.like_num_value)).getText().toString());
		assertTrue(Host.server.store.tweet("101").likes.contains("1004"));
		assertEquals("成功添加到\"我的喜欢\"", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each of the eight replies goes to the front of 101's replies, so the eighth added comes
	 * first. The page shows 6, and the pull fetches the other 2, sending offset 6, the number
	 * already shown.
	 */
	@Test
	public void repliesShowPullForMoreSendAndAt() throws Exception {
		Host.start();
		Store.Tweet tweet = Host.server.store.tweet("101");
		for (int i = 1; i <= 8; i++) {
			tweet.replies.add(0, reply("第" + i + "条回复"));
		}
		Host.login("mei@example.com", "meimei123");
		View page = open(feed(), 0);
		ListView replies = page.findViewById(R.id.reply_list);
		assertEquals(6, replies.getAdapter().getCount() - replies.getHeaderViewsCount());

		// back at the top of the list, a pull loads the next replies
		replies.setSelection(0);
		Host.idle(100);
		View pull = page.findViewById(R.id.pullview);
		long t = SystemClock.uptimeMillis();
		// The drag starts at y 20 and moves 30 px every 20 ms over ten moves to y 320, a 300 px
		// pull, before lifting at 220 ms.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 20 + 30 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 320, 0));
		Host.idle(1000);
		assertEquals(8, replies.getAdapter().getCount() - replies.getHeaderViewsCount());
		assertEquals("6", Host.server.store.requests("1.0/twitter/reply_feed").get(1).get("offset"));

		// "@" on a reply fills in her nickname; the reply sent shows on top
		replies.setSelection(1);
		Host.idle(100);
		// After setSelection(1) the first visible child is the item at list position 1, so this is
		// the @ button of that reply's row.
		replies.getChildAt(0).findViewById(R.id.tv_replay_button).performClick();
		EditText edit = page.findViewById(R.id.reply_edit);
		assertEquals("@糖糖 ", edit.getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.relay_layout).getVisibility());
		edit.append("好看");
		page.findViewById(R.id.send_reply).performClick();
		Host.idle(1000);
		// The sent reply is stored at the front of the server's list under the logged-in author
		// 1001 and shown at the first position after the header rows.
		assertEquals("@糖糖 好看", tweet.replies.get(0).content);
		assertEquals("1001", tweet.replies.get(0).authorId);
		assertEquals("@糖糖 好看", ((TweetSummary) replies.getAdapter().getItem(replies.getHeaderViewsCount())).content);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Account 1001 gets a "weibo" token before login, so the forward screen later shows that
	 * target active and posts the share there, while "qzone", not connected, stays inactive.
	 */
	@Test
	public void replyAndForwardFromAFeedRow() throws Exception {
		Host.start();
		Host.server.store.users.get("1001").connected.put("weibo", "token");
		Host.login("mei@example.com", "meimei123");
		TwitterListActivity feed = feed();
		row(feed, 1).findViewById(R.id.reply).performClick(); // tweet 102 of 阿紫
		Activity reply = Host.follow(feed);
		EditText content = reply.findViewById(R.id.replay_content);
		assertEquals("回复阿紫:", content.getHint().toString());
		content.setText("好看");
		reply.findViewById(R.id.replay_topic).performClick();
		content.getText().insert(content.getSelectionStart(), "通勤"); // typed between the two #
		reply.findViewById(R.id.replay_at).performClick();
		content.append("糖糖");
		assertEquals("好看#通勤#@糖糖", content.getText().toString());
		// 140 minus the 9 characters of the text (2 + 1 + 2 + 1 + 1 + 2) leaves 131.
		assertEquals("131", ((TextView) reply.findViewById(R.id.replay_length)).getText().toString());
		reply.findViewById(R.id.finish).performClick();
		Host.idle(800);
		assertEquals("好看#通勤#@糖糖", Host.server.store.tweet("102").replies.get(0).content);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(reply).getResultCode());
		assertTrue(reply.isFinishing());
		// the box "同时分享到我的首页" also posted it to her feed
		assertEquals("102", Host.server.store.posts().get(0).sourceId);

		row(feed, 1).findViewById(R.id.forward).performClick();
		Activity forward = Host.follow(feed);
		Host.idle(500);
		assertEquals("转发", ((TextView) forward.findViewById(R.id.title)).getText().toString());
		ImageView weibo = forward.findViewById(R.id.share_sina);
		assertEquals(R.drawable.ico_small_sina_active, Shadows.shadowOf(weibo.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ico_small_qzone, Shadows.shadowOf(((ImageView) forward.findViewById(R.id.share_qq)).getDrawable()).getCreatedFromResId());
		((EditText) forward.findViewById(R.id.replay_content)).setText("转给大家");
		forward.findViewById(R.id.finish).performClick();
		Host.idle(800);
		// posts().get(0) is the newest post, so each check of it reads the post the last action
		// made.
		Store.Tweet posted = Host.server.store.posts().get(0);
		assertEquals("转给大家", posted.content);
		assertEquals("102", posted.sourceId);
		// A share is recorded as platform, post id and text joined by colons; the id is the
		// forward's new post, not 102.
		assertEquals("weibo:" + posted.id + ":转给大家", Host.server.store.shares.get(0));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(forward).getResultCode());
		assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Creating a magazine from the dialog records 1001 as its owner and puts it at the top of the
	 * list. Collecting then makes a new post in that magazine that points back to 102 and is
	 * authored by the collector, not by the author of 102.
	 */
	@Test
	public void collectIntoAMagazineCreatedThere() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		View page = open(feed(), 1); // tweet 102 of 阿紫
		page.findViewById(R.id.tvShoujinzazhi).performClick();
		Activity collect = Host.follow((Activity) page.getContext());
		Host.idle(1000);
		List<String> texts = Host.texts(collect.findViewById(R.id.list));
		assertTrue(texts.toString(), texts.contains("连衣裙控") && texts.contains("美鞋日记"));

		collect.findViewById(R.id.magazine).performClick();
		AlertDialog create = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's first EditText found under its decor view is the name field.
		Host.find(create.getWindow().getDecorView(), EditText.class).get(0).setText("我的新杂志");
		create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(800);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1001", Host.server.store.groupByName("我的新杂志").ownerId);
		assertEquals("我的新杂志", Host.texts(collect.findViewById(R.id.list)).get(0));

		collect.findViewById(R.id.finish).performClick(); // into the first, the new one
		Host.idle(800);
		Store.Tweet collected = Host.server.store.posts().get(0);
		assertEquals("我的新杂志", collected.group);
		assertEquals("102", collected.sourceId);
		assertEquals("1001", collected.authorId);
		assertTrue(collect.isFinishing());
	}

	/**
	 * The buy button shows the price; a click starts the web screen with the goods URL and a
	 * "from" tag, and reports a click_buy_button event whose params mention both the post id and
	 * the shop host.
	 */
	@Test
	public void buyOpensTheGoodsAndIsReported() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		View page = open(feed(), 0); // tweet 101: 碎花连衣裙
		View buy = page.findViewById(R.id.layout_button_gobuy);
		assertTrue(Host.texts(buy).contains("¥129.00"));
		buy.performClick();
		Intent web = started(WebActivity.class);
		assertEquals(Host.server.store.tweet("101").goodsUrl, web.getStringExtra("uri"));
		assertEquals("danbaotoweb", web.getStringExtra("from"));
		Host.idle(500);
		Map<String, String> click = Host.server.store.requests("1.0/statistics/click_buy_button").get(0);
		assertEquals("click_buy_button", click.get("event"));
		assertTrue(click.get("params"), click.get("params").contains("101") && click.get("params").contains("shop.example"));

		// The page's parent is the ViewFlow, so this swipe moves to 102, and the first
		// single_twitter request is already for that item.
		swipe((View) page.getParent(), -1); // the next item's view is reported
		Host.idle(500);
		Map<String, String> view = Host.server.store.requests("1.0/statistics/single_twitter").get(0);
		assertEquals("102", view.get("twitter_id"));
		assertEquals("g102", view.get("goods_id"));
	}

	/**
	 * Only "qzone" is connected for 1001, which is why the two share targets behave differently
	 * below.
	 */
	@Test
	public void feedRowShareDeleteAndChat() throws Exception {
		Host.start();
		Host.server.store.users.get("1001").connected.put("qzone", "token");
		Host.login("mei@example.com", "meimei123");
		TwitterListActivity feed = feed();
		// share 糖糖's 101: to QQ (connected) it goes; to Weibo (not connected) the sync prompt shows
		row(feed, 0).findViewById(R.id.share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		// The delete button is hidden on another user's post; on her own 103 below it is shown and
		// works.
		assertEquals(View.GONE, share.findViewById(R.id.btn_delete_share).getVisibility());
		share.findViewById(R.id.share_to_qq).performClick();
		Host.idle(800);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("qzone:101:", Host.server.store.shares.get(0));
		row(feed, 0).findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_to_sina).performClick();
		Host.idle(800);
		AlertDialog sync = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你还没有设置同步账号呢~", Shadows.shadowOf(sync).getTitle().toString());
		sync.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		// Only the screen type is checked; started takes that intent off the queue, so the next
		// started call sees the chat screen's intent.
		started(SetSyncActivity.class);

		// chat with 糖糖 (they follow each other): @ her, or a private message
		row(feed, 0).findViewById(R.id.btn_duihua).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_her_pm).performClick();
		assertEquals("糖糖", started(NewMessageActivity.class).getStringExtra("toname"));
		row(feed, 0).findViewById(R.id.btn_duihua).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_at_her).performClick();
		Intent at = started(NewShareActivity.class);
		assertEquals("糖糖", at.getStringExtra("athead"));
		assertEquals("101", at.getStringExtra("stid"));

		// her own 103 can be deleted
		row(feed, 2).findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_share).performClick();
		Host.idle(800);
		assertEquals("成功删除", ShadowToast.getTextOfLatestToast());
		assertNull(Host.server.store.tweet("103"));
		// With 103 gone, the item at adapter position 3 (headers counted) is the post that
		// followed it.
		assertEquals("今天入手的针织开衫，很喜欢！", ((Tweet) ((ListView) feed.findViewById(R.id.list)).getItemAtPosition(3)).content);
	}

	/**
	 * Each reply goes to the front, so the list shows them in reverse order of the array: position
	 * 0 is the last topic, 1 the magazine topic, 2 the mention, 3 the link and 4 the emoji.
	 */
	@Test
	public void richTextTapsAndEmoji() throws Exception {
		Host.start();
		Store.Tweet tweet = Host.server.store.tweet("101");
		tweet.content = "<emotion|坏笑>好开心";
		for (String text : new String[] { "<emotion|坏笑>", "http://shop.example/goods/102", "@阿紫", "#连衣裙控#", "#夏日穿搭#" }) {
			tweet.replies.add(0, reply(text));
		}
		Host.login("mei@example.com", "meimei123");
		TwitterListActivity feed = feed();
		// the feed row shows the emoji by its name's drawable
		TextView text = row(feed, 0).findViewById(R.id.meilishuo_text);
		// The content starts with the emotion tag, so the first ImageSpan is that emoji.
		ImageSpan emoji = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)[0];
		assertEquals(R.drawable.small_biaoqing_huaixiao_1, Shadows.shadowOf(emoji.getDrawable()).getCreatedFromResId());

		ListView replies = open(feed, 0).findViewById(R.id.reply_list);
		// Each of these texts begins with its topic, mention or link, so a tap near the left edge
		// lands on it.
		tap(reply(replies, 0));
		assertEquals("#夏日穿搭#", started(TopicActivity.class).getStringExtra("topictitle"));
		tap(reply(replies, 1)); // a topic that is a magazine
		assertEquals("连衣裙控", started(GroupMagaActivity.class).getStringExtra("groupmaga_name"));
		tap(reply(replies, 2));
		assertEquals("阿紫", started(HerProfileActiviy.class).getStringExtra("username"));
		tap(reply(replies, 3));
		assertEquals("http://shop.example/goods/102", started(WebActivity.class).getStringExtra("uri"));
		// the reply's emoji is drawn from its frames' drawables
		View face = reply(replies, 4);
		// Robolectric records what is drawn into a bitmap in its description, so the description
		// names the drawable resources the reply used.
		Bitmap drawn = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
		face.draw(new Canvas(drawn));
		assertTrue(Shadows.shadowOf(drawn).getDescription(), Shadows.shadowOf(drawn).getDescription().contains("drawable/biaoqing_huaixiao_"));
	}

	/**
	 * Adding 1004 to 103's likes before the screen opens gives 3 rows, footers not counted.
	 */
	@Test
	public void heartsListsLikersAndOpensTheItem() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		Host.server.store.tweet("103").likes.add("1004");
		// as the me page opens her hearts
		Intent intent = new Intent().putExtra("id", "1001").putExtra("mode", "heart");
		Activity hearts = Host.launch(FollowActivity.class, intent);
		Host.idle(1000);
		ListView list = hearts.findViewById(R.id.list);
		assertEquals("我的小红心", ((TextView) hearts.findViewById(R.id.title)).getText().toString());
		assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("晴天", ((TextView) row(list, 0).findViewById(R.id.username)).getText().toString());
		assertEquals("糖糖", ((TextView) row(list, 1).findViewById(R.id.username)).getText().toString());

		row(list, 1).performClick();
		Activity item = Host.follow(hearts);
		// The started item screen carries mode 30008 in its intent and shows the title of the
		// goods of the post in that row.
		assertEquals(30008, item.getIntent().getIntExtra("mode", 0));
		assertEquals("帆布鞋", ((TextView) item.findViewById(R.id.danbao_title)).getText().toString());
	}

	/**
	 * Opening 101 and swiping to 102 marks both as viewed; the picker's recent tab lists them
	 * newest first.
	 */
	@Test
	public void itemsOpenedAreRecentlyViewedInTheWeChatPicker() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		Activity item = openTile(0); // 101
		swipe(item.findViewById(R.id.viewflow), -1); // 102
		Host.idle(300);
		Activity picker = Host.launch(MeilishuoWeiXingActivity.class, new Intent());
		BrowseTest.until(() -> !BrowseTest.asked("profile/feed").isEmpty()); // the collect tab loads first
		Host.idle(500);
		picker.findViewById(R.id.recently_scan_button).performClick();
		// The recent tab fills its tiles after its own load, so this waits for at least two tiles
		// to exist.
		BrowseTest.until(() -> Host.find(picker.getWindow().getDecorView(), FrameImageView.class).size() >= 2);
		List<String> shown = new ArrayList<String>();
		for (FrameImageView tile : Host.find(picker.getWindow().getDecorView(), FrameImageView.class)) {
			shown.add(((ViewItem) tile.getTag()).imageUrl);
		}
		assertEquals(Arrays.asList("102", "101"), shown);
	}

	/**
	 * Without login, each of the three actions must start the login screen; started takes each
	 * intent off the queue, so every click has to start one of its own. No like request reaches
	 * the server.
	 */
	@Test
	public void loggedOutLikeReplyAndCollectGoToLogin() throws Exception {
		Host.start();
		View page = page(openTile(0));
		for (int id : new int[] { R.id.like_textview, R.id.send_reply, R.id.tvShoujinzazhi }) {
			page.findViewById(id).performClick();
			started(LoginActivity.class);
		}
		assertTrue(Host.server.store.requests("1.0/like/add").isEmpty());
	}

	/**
	 * The item page and the reply screen both refuse blank text, spaces included, and text over
	 * 140 characters: 141 gives an excess of 1 and 142 an excess of 2, which the reply screen also
	 * shows in its counter. No reply request is sent and no reply is stored.
	 */
	@Test
	public void repliesMustHoldOneTo140Characters() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		View page = page(openTile(0));
		EditText edit = page.findViewById(R.id.reply_edit);
		edit.setText("   ");
		page.findViewById(R.id.send_reply).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		edit.setText("好".repeat(141));
		page.findViewById(R.id.send_reply).performClick();
		assertEquals("超出了1字", ShadowToast.getTextOfLatestToast());

		Activity reply = Host.launch(ReplayForwardActivity.class, new Intent().putExtra("mode", 1).putExtra("suid", "1002").putExtra("stid", "101"));
		EditText content = reply.findViewById(R.id.replay_content);
		reply.findViewById(R.id.finish).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		content.setText("好".repeat(142));
		assertEquals("超出2字", ((TextView) reply.findViewById(R.id.replay_length)).getText().toString());
		reply.findViewById(R.id.finish).performClick();
		assertEquals("超出了2字", ShadowToast.getTextOfLatestToast());
		Host.idle(300);
		assertTrue(Host.server.store.requests("1.0/twitter/reply").isEmpty());
		assertTrue(Host.server.store.tweet("101").replies.isEmpty());
	}

	/**
	 * formatTime takes a millisecond timestamp: 20000 ms back reads as 20 seconds and 40000 ms
	 * back as 40.
	 */
	@Test
	public void underAMinuteAgoReadsAsTheSecondsElapsed() {
		long now = System.currentTimeMillis();
		assertEquals("20秒前", ApiUtils.formatTime(now - 20000));
		assertEquals("40秒前", ApiUtils.formatTime(now - 40000));
	}

	/**
	 * 102 is removed from the store after its row is shown, so like, forward and reply each act on
	 * a missing post. The like count stays 0, and the forward screen stays open after its failure
	 * toast.
	 */
	@Test
	public void actionsOnAnItemDeletedMeanwhileFail() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		TwitterListActivity feed = feed();
		View row = row(feed, 1); // 阿紫's 102, deleted by her now
		Host.server.store.tweets.remove(Host.server.store.tweet("102"));
		row.findViewById(R.id.like).performClick();
		Host.idle(800);
		assertEquals("添加到\"我的喜欢\"失败", ShadowToast.getTextOfLatestToast());
		assertEquals("0喜欢", ((TextView) row.findViewById(R.id.like)).getText().toString());

		row.findViewById(R.id.forward).performClick();
		Activity forward = Host.follow(feed);
		((EditText) forward.findViewById(R.id.replay_content)).setText("转发");
		forward.findViewById(R.id.finish).performClick();
		Host.idle(800);
		assertEquals("转发失败", ShadowToast.getTextOfLatestToast());
		assertFalse(forward.isFinishing());

		View page = open(feed, 1);
		((EditText) page.findViewById(R.id.reply_edit)).setText("还在吗");
		page.findViewById(R.id.send_reply).performClick();
		Host.idle(800);
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Account 1003 has no magazines, so finish is refused before any request. Creating a magazine
	 * with a name already taken fails, leaving the store's 3 groups and no forward request.
	 */
	@Test
	public void collectNeedsAMagazineAndANewName() throws Exception {
		Host.start();
		Host.login("zi@example.com", "zi123456");
		Host.server.store.users.get("1003").groups.clear(); // she left 包包收藏馆
		Activity collect = Host.launch(CollectMagazineActivity.class, new Intent().putExtra("suid", "1002").putExtra("stid", "101").putExtra("msg", "好看"));
		Host.idle(800);
		collect.findViewById(R.id.finish).performClick();
		assertEquals("亲，你没有要收进的杂志社哦", ShadowToast.getTextOfLatestToast());
		collect.findViewById(R.id.magazine).performClick();
		AlertDialog create = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		Host.find(create.getWindow().getDecorView(), EditText.class).get(0).setText("连衣裙控");
		create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(800);
		assertEquals("创建失败，已有人注册了", ShadowToast.getTextOfLatestToast());
		assertEquals(3, Host.server.store.groups.size());
		assertTrue(Host.server.store.requests("1.0/twitter/forward").isEmpty());
	}

	/**
	 * The chat button is hidden on her own post and on posts by authors she does not follow. For
	 * an author she follows who does not follow her back, the dialog hides the private message
	 * button.
	 */
	@Test
	public void chatOnlyWithAuthorsSheFollowsAndMessagesOnlyBothWays() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		TwitterListActivity feed = feed();
		assertEquals(View.INVISIBLE, row(feed, 2).findViewById(R.id.btn_duihua).getVisibility()); // her own 103
		assertEquals(View.INVISIBLE, row(feed, 3).findViewById(R.id.btn_duihua).getVisibility()); // 晴天, not followed
		row(feed, 1).findViewById(R.id.btn_duihua).performClick(); // 阿紫 does not follow her back
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_her_pm).getVisibility());
	}

	/** The item page opened from a tile of the hot screen's latest posts (its first tab). */
	static Activity openTile(int index) throws Exception {
		// It waits for the hot screen's first load so that FeedCache.followingItems holds the post
		// before its id is looked up.
		MainHotActivity hot = Host.launch(MainHotActivity.class, new Intent());
		Host.idle(1500);
		return open(hot, ((Tweet) FeedCache.followingItems.get(index)).twitterId);
	}

	/** The item page opened from the tile of an item on a photo wall. */
	static Activity open(Activity wall, String id) throws Exception {
		// Every tile whose tag's imageUrl equals the id is clicked. The first wait lets the click
		// start its screen before Host.follow picks it up, and the second lets the item page load.
		for (FrameImageView tile : Host.find(wall.getWindow().getDecorView(), FrameImageView.class)) {
			if (id.equals(((ViewItem) tile.getTag()).imageUrl)) {
				tile.performClick();
			}
		}
		Host.idle(500);
		Activity item = Host.follow(wall);
		Host.idle(1000);
		return item;
	}

	/** The rich text of the reply at a position of the list, scrolled into view. */
	static View reply(ListView replies, int position) throws Exception {
		return row(replies, position).findViewById(R.id.meilishuo_text);
	}

	/**
	 * A tap 8 px from the left at mid height, down then up 50 ms later, well under the long-press
	 * timeout, so it counts as a click.
	 */
	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 8, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 8, view.getHeight() / 2f, 0));
	}

	/** A reply of 糖糖's kept on the server. */
	static Store.Tweet reply(String text) {
		// It is added at the front of the store's posts with the next id from newId; the caller
		// then adds it to a post's replies.
		Store.Tweet reply = new Store.Tweet();
		reply.id = Host.server.store.newId();
		reply.authorId = "1002";
		reply.content = text;
		// The time is stored as whole seconds in a string, not milliseconds.
		reply.createTime = String.valueOf(System.currentTimeMillis() / 1000);
		reply.isReply = true;
		Host.server.store.tweets.add(0, reply);
		return reply;
	}

	/** The item page shown. */
	static View page(Activity item) {
		return ((ViewFlow) item.findViewById(R.id.viewflow)).getSelectedView();
	}

	/** The item page opened from the row of a feed. */
	static View open(Activity feed, int position) throws Exception {
		// The waits in Host.follow's wake are needed because the row click only starts the item
		// screen; its page is read once it has loaded.
		row(feed, position).performClick();
		Activity item = Host.follow(feed);
		Host.idle(1000);
		return page(item);
	}

	/** The intent of the screen started last, which must be of the type. */
	static Intent started(Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls walk through
		// the started screens in order; with none started, getComponent is called on null and the
		// test fails there.
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A list of posts as a banner opens it (UriRouter: twitter_list shown as a list). */
	static TwitterListActivity feed() throws Exception {
		Intent intent = new Intent().putExtra("topictitle", "最新").putExtra("innerParam", "{}").putExtra("action", "twitter/latest");
		// its first page loads before the list is first laid out (it fills the list on the loading thread)
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TwitterListActivity feed = Host.launch(TwitterListActivity.class, intent);
		// Restoring the pool executor right after launch keeps later loads in the test
		// asynchronous, so they still need the waits.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		Host.idle(300);
		return feed;
	}

	/** The row of a feed at a position, scrolled into view. */
	static View row(Activity feed, int position) throws Exception {
		return row((ListView) feed.findViewById(R.id.list), position);
	}

	static View row(ListView list, int position) throws Exception {
		// setSelection takes an adapter position, which counts header rows: with one header,
		// position 0 selects 1.
		list.setSelection(position + list.getHeaderViewsCount());
		Host.idle(100);
		// Only laid-out children are searched; if the row is not among them the helper fails with
		// an AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getPositionForView(list.getChildAt(i)) == position + list.getHeaderViewsCount()) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + position);
	}

	/** Drags across the flow (dir -1: to the next item) and lets the frames run until the snap ends. */
	static void swipe(View flow, int dir) {
		long t = SystemClock.uptimeMillis();
		// With a width of 1000, going to the next item (dir -1) starts at x 800 and steps -120 px,
		// ending at 200 after five moves, a 600 px drag; dir 1 mirrors it from 200 to 800.
		float y = flow.getHeight() / 2f, x = flow.getWidth() * (dir < 0 ? 0.8f : 0.2f), step = dir * flow.getWidth() * 0.12f;
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + step * i, y, 0));
		}
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + step * 5, y, 0));
		// the display draws a frame every 16 ms; drawing runs the flow's scroll
		View root = flow.getRootView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// 40 frames of 16 ms give the snap 640 ms of clock time, each frame followed by a draw.
		for (int i = 0; i < 40; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}
}
