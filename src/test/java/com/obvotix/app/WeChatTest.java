/*
 * Robolectric tests drive the app's WeChat features end to end: sharing a magazine or an item out,
 * answering WeChat's requests for content from the pick screen and from search results, closing
 * the entry screen on WeChat's answers, the receivers that close the flow, and registering again
 * on WeChat's refresh broadcast. Each test first calls Host.start. WeChat is faked by installing a
 * package with a chosen version code. What the app sent is read back from the started activities
 * and broadcasts that Robolectric's shadows record. The helpers at the end turn the shown
 * waterfall and the server's store into sorted post id lists for comparison.
 */
package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.activity.BindAccountActivity;
import com.obvotix.app.activity.GroupMagaActivity;
import com.obvotix.app.activity.LoginActivity;
import com.obvotix.app.activity.MeilishuoWeiXingActivity;
import com.obvotix.app.activity.NoBindWeiboActivity;
import com.obvotix.app.activity.SearchActivity;
import com.obvotix.app.activity.SearchGoodsResultActivity;
import com.obvotix.app.activity.WebActivity;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.views.FrameImageView;
import com.obvotix.app.views.ViewItem;
import com.obvotix.app.widget.ViewFlow;
import com.obvotix.stub.Reply;
import com.obvotix.stub.Store;
import com.obvotix.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.a_2;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.k;
import com.tencent.mm.sdk.openapi.r;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.json.simple.JSONValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	/**
	 * Opens the magazine page named by the groupmaga_name extra, clicks its share button, then
	 * reads the extras of the last intent aimed at WeChat back into an SDK object and checks its
	 * fields.
	 */
	@Test
	public void aMagazineIsSharedToWeChatAsAWebPage() throws Exception {
		Host.start();
		// Version 500 is one the app accepts, so the share goes straight to WeChat with no install
		// dialog.
		installWeChat(500);
		GroupMagaActivity page = Host.launch(GroupMagaActivity.class, new Intent().putExtra("groupmaga_name", "包包收藏馆"));
		Host.idle(1500);
		page.findViewById(R.id.btn_zazhi_share_to_weixin).performClick();
		Host.idle(1500);
		a_2 sent = new a_2(); // what WeChat reads from the intent
		sent.a(weChat().getExtras());
		assertEquals("maga", sent.b);
		assertEquals("分享个杂志社给你", sent.a.title);
		assertEquals("包包收藏馆", sent.a.description);
		// The userid value at the end of the link is not fixed by this test, so only the part up
		// to it is compared.
		assertTrue(url(sent.a.mediaObject).startsWith("http://wap.shop.example/wapShare/weixin?groupid=502&userid="));
		// The thumbnail bytes must decode as an image, and that image must be 80 pixels wide.
		assertEquals(80, BitmapFactory.decodeByteArray(sent.a.thumbData, 0, sent.a.thumbData.length).getWidth());
	}

	/**
	 * Covers both refusal cases on one item page: first with no WeChat package at all, then with
	 * version 300, which the app treats as too old. Each time, the positive button starts a page
	 * whose data is WeChat's site.
	 */
	@Test
	public void withoutWeChatOrWithAnOldOneTheItemPageOffersItsDownloadPage() throws Exception {
		Host.start();
		View page = itemPage();
		page.findViewById(R.id.weixinShare).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未安装微信，需要安装吗？", Shadows.shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		Activity item = (Activity) page.getContext();
		// getNextStartedActivity removes the intent it returns, so later checks see only intents
		// started after this point.
		assertEquals("http://weixin.qq.com/", Shadows.shadowOf(item).getNextStartedActivity().getDataString());

		installWeChat(300);
		page.findViewById(R.id.weixinShare).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的微信不是最新版，需要安装最新版吗？", Shadows.shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		assertEquals("http://weixin.qq.com/", Shadows.shadowOf(item).getNextStartedActivity().getDataString());
		// The queue is empty now, so neither click sent an intent on to WeChat.
		assertNull(Shadows.shadowOf(item).getNextStartedActivity()); // nothing went to WeChat
	}

	@Test
	public void weChatAsksForAnItemAndGetsThePickedOne() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		installWeChat(500);
		// Records post 102 as viewed, so the recently viewed tab must show exactly that one id.
		MeilishuoApplication.getInstance().getPrefsHelper().saveImage("102", Host.server.store.picUrl("t102", "m"), "白色衬衫", 300, 360);
		WXEntryActivity entry = Host.launch(WXEntryActivity.class, new Intent().putExtras(askFromWeChat("tx-1")));
		// The entry activity only hands WeChat's request on: it finishes at once, and the screen
		// it started is the pick screen.
		assertTrue(entry.isFinishing());
		Activity share = Host.follow(entry);
		assertTrue(share instanceof MeilishuoWeiXingActivity);
		Host.idle(1500);
		assertEquals(posts(t -> t.likes.contains("1001")), sorted(shown(share))); // my collected items
		share.findViewById(R.id.my_share_button).performClick();
		Host.idle(1500);
		assertEquals(posts(t -> "1001".equals(t.authorId)), sorted(shown(share))); // my shares
		share.findViewById(R.id.recently_scan_button).performClick();
		Host.idle(1500);
		assertEquals(List.of("102"), shown(share)); // recently viewed

		share.findViewById(R.id.my_share_button).performClick();
		Host.idle(1500);
		// Clicking the first tile under my shares answers WeChat. The reply must return
		// transaction tx-1 and link to the clicked post through its twitterid.
		Host.find(share.getWindow().getDecorView(), FrameImageView.class).get(0).performClick();
		Host.idle(500);
		r answer = new r();
		answer.b(weChat().getExtras());
		assertEquals("tx-1", answer.a);
		assertEquals("分享给你个宝贝", answer.b.title);
		assertTrue(url(answer.b.mediaObject).contains("twitterid=" + shown(share).get(0)));
		assertTrue(share.isFinishing());
	}

	/**
	 * With from_wx set, the first tile click in search results replies with the request's
	 * transaction and closes the search screen.
	 */
	@Test
	public void aSearchFromWeChatAnswersWithThePickedItem() throws Exception {
		Host.start();
		installWeChat(500);
		// the intent the search screen passes on: WeChat's request, from_wx and the keyword
		Intent intent = new Intent().putExtras(askFromWeChat("tx-2")).putExtra("from_wx", true).putExtra("keyword", "连衣裙").putExtra("searchMode", "0");
		SearchGoodsResultActivity search = Host.launch(SearchGoodsResultActivity.class, intent);
		Host.idle(1500);
		Host.find(search.getWindow().getDecorView(), FrameImageView.class).get(0).performClick();
		Host.idle(500);
		r answer = new r();
		answer.b(weChat().getExtras());
		assertEquals("tx-2", answer.a);
		assertTrue(search.isFinishing());
	}

	@Test
	public void theFlowsScreensHoldOneCloseReceiverWhileOpenAndNoneOnceClosed() throws Exception {
		Host.start();
		Intent intent = new Intent().putExtras(askFromWeChat("tx-3")).putExtra("from_wx", true).putExtra("keyword", "连衣裙").putExtra("searchMode", "0")
				.putExtra("uri", Host.server.base() + "/1.0/connect/auth?type=weibo");
		// Every screen in the flow gets the same intent, including a uri extra for the screens
		// that load a page.
		for (Class<? extends Activity> screen : List.of(SearchActivity.class, SearchGoodsResultActivity.class, WebActivity.class,
				LoginActivity.class, BindAccountActivity.class, NoBindWeiboActivity.class, MeilishuoWeiXingActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
			// Going to the background and back must not add a second receiver, so exactly one is
			// expected after resume.
			controller.pause().stop().restart().resume(); // left for another screen and back
			assertEquals(screen.getSimpleName(), 1, closeReceivers());
			// Destroying the screen must unregister its receiver, leaving none.
			controller.pause().stop().destroy();
			assertEquals(screen.getSimpleName(), 0, closeReceivers());
		}
	}

	/**
	 * Counts only receivers registered on the application whose filter has the shut_down_from_wx
	 * action; any other receiver is ignored.
	 */
	private static long closeReceivers() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(receiver -> receiver.intentFilter.hasAction("shut_down_from_wx")).count();
	}

	/**
	 * Answers for transactions danbao and maga close the entry activity, while any other
	 * transaction, here "other", leaves it open.
	 */
	@Test
	public void theEntryClosesOnWeChatsAnswerToAShare() throws Exception {
		Host.start();
		assertTrue(Host.launch(WXEntryActivity.class, answerFromWeChat("danbao")).isFinishing());
		assertTrue(Host.launch(WXEntryActivity.class, answerFromWeChat("maga")).isFinishing());
		assertFalse(Host.launch(WXEntryActivity.class, answerFromWeChat("other")).isFinishing());
	}

	@Test
	public void weChatsRefreshRegistersTheApp() throws Exception {
		Host.start();
		installWeChat(500);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		Host.idle(100);
		List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The refresh broadcast sent by the test is recorded in the same list, so the app's reply
		// is taken from the end.
		Intent register = sent.get(sent.size() - 1);
		assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", register.getAction());
		assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", register.getStringExtra("_mmessage_content"));
	}

	/** The item page of post 101 (with goods), opened as a link to a single post opens it (UriRouter, twitter_single). */
	static View itemPage() throws Exception {
		Store store = Host.server.store;
		// The post is passed inside the link itself: its JSON reply, with the tweet under
		// twitter_info, is URL-encoded into the json parameter.
		String info = JSONValue.toJSONString(Reply.obj("twitter_info", store.tweetJson(store.tweet("101"), null)));
		Activity link = Robolectric.buildActivity(Activity.class).setup().get(); // a page with the link
		UriRouter.routeMeilishuoUri("meilishuo://twitter_single.x?json=" + Uri.encode(info), link);
		Activity item = Host.follow(link);
		Host.idle(1500);
		// Returns the view the ViewFlow has selected, which holds the item's buttons the tests
		// click.
		return ((ViewFlow) item.findViewById(R.id.viewflow)).getSelectedView();
	}

	/**
	 * Fakes an installed WeChat for the app's version check. In the tests above, 300 brings up the
	 * old-version dialog and 500 lets sharing go ahead.
	 */
	static void installWeChat(int versionCode) {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.versionCode = versionCode;
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
	}

	/** What WeChat sends when it asks the app for something to share. */
	static Bundle askFromWeChat(String transaction) {
		k ask = new k();
		ask.b = transaction;
		Bundle extras = new Bundle();
		ask.b(extras);
		return extras;
	}

	/**
	 * The tests pass danbao, maga and other as the transaction to see which answers close the
	 * entry activity.
	 */
	static Intent answerFromWeChat(String transaction) {
		f answer = new f();
		answer.a = transaction;
		Bundle extras = new Bundle();
		answer.a(extras);
		return new Intent().putExtras(extras);
	}

	/** The intent the app sent to WeChat last. */
	static Intent weChat() {
		// Starts as null, so the assertion fails when no started intent targets the com.tencent.mm
		// package.
		Intent sent = null;
		// Drains every recorded start and keeps the last one aimed at WeChat. The queue is empty
		// afterwards, so a second call only finds intents started since.
		for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			sent = "com.tencent.mm".equals(next.getComponent().getPackageName()) ? next : sent;
		}
		assertNotNull("nothing went to WeChat", sent);
		return sent;
	}

	static String url(Object webpage) {
		// The cast assumes a WXWebpageObject; any other media object throws ClassCastException.
		return ((com.tencent.mm.sdk.openapi.WXWebpageObject) webpage).webpageUrl;
	}

	/** The post ids the waterfall shows, in order. */
	static List<String> shown(Activity activity) {
		List<String> ids = new ArrayList<String>();
		for (FrameImageView tile : Host.find(activity.getWindow().getDecorView(), FrameImageView.class)) {
			// Each tile's tag is a ViewItem, and its imageUrl field is what these tests compare
			// with post ids, kept in the order Host.find returns the tiles.
			ids.add(((ViewItem) tile.getTag()).imageUrl);
		}
		return ids;
	}

	/** The ids of the server's posts that match, sorted. */
	static List<String> posts(Predicate<Store.Tweet> which) {
		List<String> ids = new ArrayList<String>();
		for (Store.Tweet t : Host.server.store.posts()) {
			if (which.test(t)) {
				ids.add(t.id);
			}
		}
		// Sorting removes any dependence on the store's order; the tests sort the shown list too
		// before comparing.
		return sorted(ids);
	}

	/**
	 * Sorts the given list in place and returns that same object, so the caller's list changes
	 * too; for example, ["105", "101"] becomes ["101", "105"].
	 */
	static List<String> sorted(List<String> ids) {
		Collections.sort(ids);
		return ids;
	}
}
