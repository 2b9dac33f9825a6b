/*
 * Robolectric tests that drive the magazine, posting, photo-preview, topic-album and Weibo-share
 * screens against a stubbed API server, checking both what the screens show and what the server's
 * store recorded. Each test starts the host, usually logs in, may seed extra posts through
 * addPosts, then launches a screen, clicks its views and checks toasts, started intents and
 * recorded requests. Camera and gallery replies are faked by the helpers. photo builds the
 * thumbnail bitmap, galleryPicture writes a PNG and registers a cursor for its content URI, and
 * answer hands the reply back to the screen that asked. newest reads the first post in the store's
 * list, which the tests check after a successful publish.
 */
package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.obvotix.R;
import com.obvotix.app.activity.ChooseTitileTopicPhotoActivity;
import com.obvotix.app.activity.GroupMagaActivity;
import com.obvotix.app.activity.ImageEffectActivity;
import com.obvotix.app.activity.LoginActivity;
import com.obvotix.app.activity.MainActivity;
import com.obvotix.app.activity.NewShareActivity;
import com.obvotix.app.activity.NewShareActivity2;
import com.obvotix.app.activity.ShareToSinaWeiboActivity;
import com.obvotix.app.activity.ShowTitlePicPhotoActivity;
import com.obvotix.app.activity.TogetherPhotoActivity;
import com.obvotix.app.activity.WebActivity;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.views.GallaryView;
import com.obvotix.stub.ApiServer;
import com.obvotix.stub.Reply;
import com.obvotix.stub.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Magazines, posting, photos and topics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MagazineTest {
	/** A camera thumbnail, as the camera app returns it in the "data" extra. */
	static Bitmap photo(int width, int height) {
		// The tests compare only the bitmap's size with the stored post, so the 120 passed here
		// reappears as newest().width.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// One solid colour fills the whole image; no test looks at pixel values.
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}

	/** A gallery pick: a PNG file and its content URI, whose row holds the path (column 1) and size (column 2). */
	static Uri galleryPicture(Activity activity, int width, int height) throws Exception {
		// The .png suffix is kept in the path the screen reads back, which the topic-album test
		// checks with endsWith(".png").
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// For PNG the quality argument of 100 is ignored, because the format is lossless.
			photo(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The URI ends in the temp file's unique name, so each call registers its own cursor.
		Uri uri = Uri.parse("content://gallery.example/images/" + file.getName());
		// The shadow content resolver answers every query on this URI with this cursor, whatever
		// projection the screen asks for.
		shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
			// Reporting a first row makes the screen treat the pick as found.
			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndex(String column) {
				// Every column name maps to -1, and getString(-1) then falls into the size branch
				// below; only fixed index 1 yields the path.
				return -1;
			}

			public String getString(int column) {
				// Index 1 gives the file path, and any other index, 2 included, gives the byte
				// length as a decimal string.
				return column == 1 ? file.getPath() : String.valueOf(file.length());
			}
		});
		return uri;
	}

	/** Adds older posts with pictures to the server's state. */
	static void addPosts(int count, String group, String topic) {
		// Each post gets a fresh id from the store, so repeated calls never collide.
		for (int i = 0; i < count; i++) {
			Store.Tweet t = new Store.Tweet();
			t.id = Host.server.store.newId();
			t.authorId = "1004";
			t.createTime = "1";
			// The picture name is "t" followed by the post id, the same form the feed test looks
			// for after "/pic/".
			t.pic = "t" + t.id;
			// Either group or topic may be null; the tests set one and leave the other null.
			t.group = group;
			t.topic = topic;
			// Posts are appended at the end, so newest(), which reads index 0, returns one of them
			// only when the list was empty before.
			Host.server.store.tweets.add(t);
		}
	}

	static Store.Tweet newest() {
		// Throws IndexOutOfBoundsException on an empty list, so it is only called after a publish
		// has succeeded.
		return Host.server.store.tweets.get(0);
	}

	/** Answers the screen's last request (camera or gallery) as that app would; returns what the screen starts next. */
	static Intent answer(Activity activity, String action, Intent data) {
		// The assert fails the test when the screen launched a different app than expected, for
		// example the camera instead of the gallery.
		IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, asked.intent.getAction());
		// The shadow takes the request code from the recorded intent, so the screen's
		// onActivityResult sees its own code with RESULT_OK.
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
		// May be null if the reply starts nothing; some callers ignore the return value.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void magazinePageShowsItsWallFollowsAndSharesToSina() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		// Twenty posts in this magazine with no topic, enough to fill the first page.
		addPosts(20, "包包收藏馆", null);
		// opened by name, as a magazine link in a post does
		GroupMagaActivity page = Host.launch(GroupMagaActivity.class, new Intent().putExtra("groupmaga_name", "包包收藏馆"));
		Host.idle(1500);
		List<String> texts = Host.texts(page.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("包包收藏馆") && texts.contains("阿紫"));
		// Opened with only a name, the page asks is_followed by name; with an id in the link no
		// such request is made.
		assertEquals("包包收藏馆", Host.server.store.requests("1.0/group/is_followed").get(0).get("name"));
		// The first page holds the 20 seeded posts; scrolling far past the end loads a second page
		// that adds five more, giving 25.
		assertEquals(20, FeedCache.localItems.size());
		((ScrollView) page.findViewById(R.id.scroll_view)).scrollTo(0, 100000);
		Host.idle(1000);
		assertEquals(25, FeedCache.localItems.size());

		Store.Group group = Host.server.store.groupByName("包包收藏馆");
		// The follow button toggles: the first click adds the user to the group's followers and
		// the second removes them.
		page.findViewById(R.id.follow_maga_button).performClick();
		Host.idle(800);
		assertTrue(group.followers.contains("1001"));
		page.findViewById(R.id.follow_maga_button).performClick();
		Host.idle(800);
		assertFalse(group.followers.contains("1001"));

		page.findViewById(R.id.btn_zazhi_share_to_sina).performClick();
		// Sharing hands the magazine name to the Weibo screen as the groupName extra.
		Intent sina = shadowOf(page).getNextStartedActivity();
		assertEquals(ShareToSinaWeiboActivity.class.getName(), sina.getComponent().getClassName());
		assertEquals("包包收藏馆", sina.getStringExtra("groupName"));
	}

	@Test
	public void newSharePostsTextAndCameraPictureIntoTheFeeds() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		NewShareActivity share = Host.launch(NewShareActivity.class, new Intent());
		Host.idle(800);
		// Without a bound Weibo account, the share button opens the web auth page instead of
		// toggling sharing.
		share.findViewById(R.id.share_sina).performClick();
		Intent bind = shadowOf(share).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), bind.getComponent().getClassName());
		assertTrue(bind.getStringExtra("uri").endsWith("connect/auth?type=weibo"));

		share.findViewById(R.id.newshare_camera).performClick();
		// The return value is ignored; only the attached 120x160 thumbnail matters.
		answer(share, "android.media.action.IMAGE_CAPTURE", new Intent().putExtra("data", photo(120, 160)));
		EditText text = share.findViewById(R.id.newshare_edit);
		text.setText("夏天的裙子");
		// The topic button inserts a pair of # marks with the cursor between them, so the insert
		// at the selection lands inside, giving "#碎花#".
		share.findViewById(R.id.newshare_topic).performClick();
		text.getText().insert(text.getSelectionStart(), "碎花");
		// The at button appends "@", and the appended name follows it.
		share.findViewById(R.id.newshare_at).performClick();
		text.append("糖糖");
		assertEquals("夏天的裙子#碎花#@糖糖", text.getText().toString());
		share.findViewById(R.id.finish).performClick();
		Host.idle(1500);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
		// The server takes the topic from the text between the # marks and the width from the
		// camera thumbnail.
		assertEquals("碎花", newest().topic);
		assertEquals(120, newest().width);

		Host.launch(MainActivity.class, new Intent());
		Host.idle(2000);
		Tweet first = (Tweet) FeedCache.favoriteItems.get(0);
		// The feed returns topics and mentions as <topic|…> and <atme|…> markup rather than the
		// typed # and @ forms.
		assertEquals("夏天的裙子<topic|碎花><atme|糖糖>", first.content);
		assertTrue(first.picUrl, first.picUrl.contains("/pic/" + newest().pic));
	}

	@Test
	public void newShare2PostsAGalleryPhotoIntoANewMagazine() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		NewShareActivity2 share = Host.launch(NewShareActivity2.class, new Intent());
		Host.idle(800);
		// The screen opens a picker on launch; item 1 asks the gallery with GET_CONTENT, item 0
		// the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		answer(share, Intent.ACTION_GET_CONTENT, new Intent().setData(galleryPicture(share, 200, 300)));
		ListView magazines = share.findViewById(R.id.list);
		// The list shows the user's existing magazines in the server's order.
		assertEquals("[连衣裙控, 美鞋日记]", Host.texts(magazines).toString());

		share.findViewById(R.id.magazine).performClick();
		AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
		// The create dialog's only EditText takes the new magazine name; the positive button sends
		// it.
		Host.find(create.getWindow().getDecorView(), EditText.class).get(0).setText("我的新杂志");
		create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(800);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		((EditText) share.findViewById(R.id.edit_message)).setText("新杂志第一张");
		share.findViewById(R.id.finish).performClick();
		Host.idle(1500);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
		// The post lands in the newly created magazine, with the gallery image's width of 200.
		assertEquals("我的新杂志", newest().group);
		assertEquals("新杂志第一张", newest().content);
		assertEquals(200, newest().width);
	}

	@Test
	public void photoPreviewAndTopicTitleCarryAGalleryPhotoIntoATopicPost() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		TogetherPhotoActivity together = Host.launch(TogetherPhotoActivity.class, new Intent());
		together.findViewById(R.id.top_takephoto_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_photo).performClick();
		// Picking from the gallery here leads to the image preview, marked newTopicPhoto, because
		// no topic is chosen yet.
		Intent preview = answer(together, Intent.ACTION_GET_CONTENT, new Intent().setData(galleryPicture(together, 160, 200)));
		assertEquals("newTopicPhoto", preview.getStringExtra("from"));

		ImageEffectActivity effect = Host.launch(ImageEffectActivity.class, preview);
		effect.findViewById(R.id.finish).performClick();
		// Finishing the preview of a new topic photo asks for a title through
		// startActivityForResult.
		IntentForResult askTitle = shadowOf(effect).getNextStartedActivityForResult();
		ChooseTitileTopicPhotoActivity choose = Host.launch(ChooseTitileTopicPhotoActivity.class, askTitle.intent);
		Host.idle(800);
		shadowOf((ListView) choose.findViewById(R.id.topic_title_list)).clickFirstItemContainingText("通勤");
		choose.findViewById(R.id.submit_title).performClick();
		assertTrue(choose.isFinishing());
		// The two screens are launched separately, so the chooser's result is relayed to the
		// preview by hand.
		shadowOf(effect).receiveResult(askTitle.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

		// The preview then opens the share screen, prefilled with the chosen title as a topic
		// followed by a space.
		NewShareActivity share = (NewShareActivity) Host.follow(effect);
		Host.idle(500);
		assertEquals("#通勤# ", ((EditText) share.findViewById(R.id.newshare_edit)).getText().toString());
		share.findViewById(R.id.finish).performClick();
		Host.idle(1500);
		assertEquals("通勤", newest().topic);
		assertEquals(160, newest().width);
		// Posting records the title in the used-topic settings, which the chooser offers next
		// time.
		assertEquals("通勤", SettingsPrefs.getUsedTopicTitles(share));
	}

	@Test
	public void topicAlbumPagesShowsTheGuideOnceAndJoins() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		// Fourteen extra posts in this topic make a full first page of 20 and leave two for the
		// second.
		addPosts(14, null, "夏日穿搭");
		Intent open = new Intent().putExtra("topictitle", "夏日穿搭");
		ShowTitlePicPhotoActivity album = Host.launch(ShowTitlePicPhotoActivity.class, open);
		Dialog guide = ShadowDialog.getLatestDialog();
		// The guide dialog appears at once on the first open, before the first page arrives.
		assertTrue(guide.isShowing());
		Host.idle(1000);
		assertEquals(20, FeedCache.blockedItems.size());
		ScrollView scroll = album.findViewById(R.id.scrollview);
		GallaryView gallery = album.findViewById(R.id.gridview);
		scroll.scrollTo(0, gallery.getHeight());
		// The gallery is scrolled to its own height and drawn into an off-screen 480x800 canvas
		// before the wait in which the next page arrives.
		gallery.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		Host.idle(1000);
		assertEquals(22, FeedCache.blockedItems.size());
		// The second request's offset is 20, the size of the first page.
		assertEquals("20", Host.server.store.requests("1.0/topic/get_pic_topic").get(1).get("offset"));

		// Camera and gallery both reach the preview marked topicPhoto with this album's title, so
		// no title is asked later.
		album.findViewById(R.id.take_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_join).performClick();
		Intent camera = answer(album, "android.media.action.IMAGE_CAPTURE", new Intent().putExtra("data", photo(100, 100)));
		album.findViewById(R.id.take_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_photo).performClick();
		Intent gallery2 = answer(album, Intent.ACTION_GET_CONTENT, new Intent().setData(galleryPicture(album, 100, 100)));
		for (Intent preview : new Intent[] { camera, gallery2 }) {
			assertEquals(ImageEffectActivity.class.getName(), preview.getComponent().getClassName());
			assertEquals("topicPhoto", preview.getStringExtra("from"));
			assertEquals("夏日穿搭", preview.getStringExtra("topic_title"));
		}
		assertTrue(gallery2.getStringExtra("imagepath").endsWith(".png"));

		// A second open of the album adds no dialog, so the guide is shown only once.
		int shown = ShadowDialog.getShownDialogs().size();
		Host.launch(ShowTitlePicPhotoActivity.class, open);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void togetherPhotoListsHotLatestAndMineAndJoinsATopic() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		// Two more posts in this topic raise it above the other in the hot order.
		addPosts(2, null, "通勤");
		TogetherPhotoActivity together = Host.launch(TogetherPhotoActivity.class, new Intent());
		Host.idle(800);
		ListView list = together.findViewById(R.id.togetherphotolist);
		List<String> hot = Host.texts(list);
		assertTrue(hot.toString(), hot.indexOf("通勤") < hot.indexOf("夏日穿搭") && hot.contains("10张照片"));
		together.findViewById(R.id.hot_new_button).performClick();
		Host.idle(800);
		List<String> latest = Host.texts(list);
		// The latest tab orders by time, reversing the hot order.
		assertTrue(latest.toString(), latest.indexOf("夏日穿搭") < latest.indexOf("通勤"));
		together.findViewById(R.id.shopping_button).performClick();
		Host.idle(800);
		List<String> mine = Host.texts(list);
		// The mine tab lists only topics the user has posted to.
		assertTrue(mine.toString(), mine.contains("夏日穿搭") && !mine.contains("通勤"));

		// Each row's join button goes straight to the camera, with no choice dialog.
		shadowOf(list).findItemContainingText("夏日穿搭").findViewById(R.id.join_take).performClick();
		Intent preview = answer(together, "android.media.action.IMAGE_CAPTURE", new Intent().putExtra("data", photo(100, 100)));
		assertEquals("topicPhoto", preview.getStringExtra("from"));
		assertEquals("夏日穿搭", preview.getStringExtra("topic_title"));
	}

	@Test
	public void togetherPhotoLatestTappedBeforeTheHotPageArrivesKeepsEachTabsOffset() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		TogetherPhotoActivity together;
		synchronized (Host.server.store) { // the server answers the first hot page only after the tap
			together = Host.launch(TogetherPhotoActivity.class, new Intent());
			together.findViewById(R.id.hot_new_button).performClick();
		}
		Host.idle(800);
		// Each tab keeps a page counter equal to its own list's size, so a hot reply arriving
		// after the switch did not overwrite the latest tab's offset.
		assertEquals(FeedCache.orderItems.size(), together.hotPage);
		assertEquals(FeedCache.cartItems.size(), together.newPage);
	}

	@Test
	public void shareToSinaBindsLoadsFriendsInPagesAndSharesWithMentions() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		// the Weibo account 3001 has four more friends: nine in all, five on top and four in the list
		JSONArray weibo = (JSONArray) Host.server.store.seed.get("weibo");
		// Adds friends 400 to 403 to the seed and to the first account's friend list.
		for (int i = 0; i < 4; i++) {
			weibo.add(new JSONObject(Map.of("weibo_id", "40" + i, "weibo_name", "微博好友" + i)));
			((JSONArray) ((JSONObject) weibo.get(0)).get("friends")).add("40" + i);
		}
		ShareToSinaWeiboActivity sina = Host.launch(ShareToSinaWeiboActivity.class,
				new Intent().putExtra("url", Host.server.store.picUrl("g501", "b")).putExtra("groupName", "连衣裙控"));
		Host.idle(1000);
		AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
		// With no account bound, the screen opens with a bind prompt.
		assertEquals("你还没有设置同步账号呢~", shadowOf(bind).getTitle());
		bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		IntentForResult auth = shadowOf(sina).getNextStartedActivityForResult();
		assertEquals(100, auth.requestCode);
		assertTrue(auth.intent.getStringExtra("uri").endsWith("connect/auth?type=weibo"));
		// The account is bound on the server before the result comes back, so the screen finds it
		// when it reloads.
		Host.server.store.users.get("1001").connected.put("weibo", "3001");
		shadowOf(sina).receiveResult(auth.intent, Activity.RESULT_OK, new Intent());
		Host.idle(800);
		sina.findViewById(R.id.atsinaFriend).performClick();
		Host.idle(800);
		ListView friends = sina.findViewById(R.id.weiboFriendListView);
		assertEquals(4, friends.getAdapter().getCount());
		List<Map<String, String>> pages = Host.server.store.requests("1.0/connect/friends");
		// The list request starts at offset 5, skipping the five friends shown on top, and asks
		// for 6 at a time.
		assertEquals("5", pages.get(pages.size() - 1).get("offset"));
		assertEquals("6", pages.get(pages.size() - 1).get("limit"));

		// Tapping the first top icon mentions that friend; tapping a list row adds a second
		// mention.
		sina.findViewById(R.id.imgiconLayout1).performClick();
		shadowOf(friends).findItemContainingText("微博好友3").performClick();
		EditText text = sina.findViewById(R.id.edit_message);
		assertTrue(text.getText().toString(), text.getText().toString().contains("@糖糖甜品控") && text.getText().toString().contains("@微博好友3"));
		sina.findViewById(R.id.finish).performClick();
		Host.idle(800);
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		String shared = Host.server.store.shares.get(0);
		// The stored share starts with the target, the magazine name and a colon, followed by the
		// text with both mentions.
		assertTrue(shared, shared.startsWith("weibo:连衣裙控:") && shared.contains("@糖糖甜品控") && shared.contains("@微博好友3"));
	}

	// ---- rules and branches

	@Test
	public void magazineOpenedByIdTakesItsFollowStateFromTheLink() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		// With a group_id and is_followed in the link, the page skips the is_followed request and
		// loads the magazine by id.
		Intent open = new Intent().putExtra("groupmaga_name", "美鞋日记").putExtra("group_id", "503").putExtra("is_followed", "1");
		GroupMagaActivity page = Host.launch(GroupMagaActivity.class, open);
		Host.idle(1000);
		assertTrue(Host.server.store.requests("1.0/group/is_followed").isEmpty());
		assertEquals("503", Host.server.store.requests("1.0/group/show").get(0).get("group_id"));
		// Because the link says followed, the first click unfollows.
		page.findViewById(R.id.follow_maga_button).performClick();
		Host.idle(800);
		assertEquals("503", Host.server.store.requests("1.0/group/unfollow").get(0).get("group_id"));
		assertFalse(Host.server.store.groups.get("503").followers.contains("1001"));
	}

	@Test
	public void newShareRefusesEmptyAndOverlongText() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		NewShareActivity share = Host.launch(NewShareActivity.class, new Intent().putExtra("athead", "糖糖"));
		EditText text = share.findViewById(R.id.newshare_edit);
		// The athead extra prefills the text as a mention followed by a space.
		assertEquals("@糖糖 ", text.getText().toString());
		text.setText("");
		share.findViewById(R.id.finish).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// 141 characters is one over the limit, which the toast reports; neither attempt reaches
		// the server.
		text.setText(new String(new char[141]).replace('\0', '长'));
		share.findViewById(R.id.finish).performClick();
		assertEquals("超出1字", ShadowToast.getTextOfLatestToast());
		Host.idle(300);
		assertTrue(Host.server.store.requests("1.0/twitter/add").isEmpty());
		assertFalse(share.isFinishing());
	}

	@Test
	public void newShareWithARefusedPictureSharesNothing() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		NewShareActivity share = Host.launch(NewShareActivity.class, new Intent());
		share.findViewById(R.id.newshare_camera).performClick();
		answer(share, "android.media.action.IMAGE_CAPTURE", new Intent().putExtra("data", photo(120, 160)));
		((EditText) share.findViewById(R.id.newshare_edit)).setText("夏天的裙子");
		// The real upload route is read from the server's private map so it can be put back
		// afterwards.
		ApiServer.Route upload = ((Map<String, ApiServer.Route>) ReflectionHelpers.getField(Host.server, "routes")).get("1.0/picture/upload");
		// An upload reply with code 0 counts as refused; the screen shows the busy message and
		// posts nothing.
		Host.server.api("picture/upload", r -> Reply.json(Reply.obj("code", 0)));
		try {
			share.findViewById(R.id.finish).performClick();
			Host.idle(1500);
		} finally {
			// Restored in finally, so the stub stays in place only for this click.
			Host.server.api("picture/upload", upload);
		}
		assertEquals(share.getString(R.string.serverbusy), ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
		assertTrue(Host.server.store.requests("1.0/twitter/add").isEmpty());
	}

	@Test
	public void newShare2AsksForAPhotoAndText() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		NewShareActivity2 share = Host.launch(NewShareActivity2.class, new Intent());
		Host.idle(800);
		Dialog picker = ShadowDialog.getLatestDialog();
		// With the picker dismissed and no photo, Send shows the missing-photo toast and opens the
		// picker again.
		picker.dismiss();
		share.findViewById(R.id.finish).performClick();
		assertEquals("亲，你没有选择照片哦", ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		answer(share, "android.media.action.IMAGE_CAPTURE", new Intent().putExtra("data", photo(100, 100)));
		share.findViewById(R.id.finish).performClick();
		// With a photo but no text, the second check refuses the post.
		assertEquals("亲，你还没输入内容", ShadowToast.getTextOfLatestToast());
		Host.idle(300);
		assertTrue(Host.server.store.requests("1.0/twitter/add").isEmpty());
	}

	@Test
	public void chooseTitleOffersUsedTitlesAndRefusesAnEmptyOne() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		ImageEffectActivity effect = Host.launch(ImageEffectActivity.class,
				new Intent().putExtra("data", photo(100, 100)).putExtra("from", "topicPhoto").putExtra("topic_title", "夏日穿搭"));
		// A preview already carrying a topic title forwards it directly and never asks the
		// chooser.
		effect.findViewById(R.id.finish).performClick();
		assertEquals("夏日穿搭", shadowOf(effect).getNextStartedActivity().getStringExtra("topic_title"));

		ChooseTitileTopicPhotoActivity choose = Host.launch(ChooseTitileTopicPhotoActivity.class, new Intent());
		// An empty title is refused and the chooser stays open.
		choose.findViewById(R.id.submit_title).performClick();
		assertEquals("相册名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(choose.isFinishing());
		// The used-title list is visible, and tapping a title copies it into the edit field.
		assertEquals(View.VISIBLE, choose.findViewById(R.id.hasjoinlayout).getVisibility());
		shadowOf((ListView) choose.findViewById(R.id.used_topic_title_list)).clickFirstItemContainingText("夏日穿搭");
		assertEquals("夏日穿搭", ((EditText) choose.findViewById(R.id.titletopiccontent)).getText().toString());
	}

	@Test
	public void loggedOutVisitorsAreSentToLogIn() throws Exception {
		Host.start();
		// Without a login, the follow, take-photo and join buttons all open the login screen, and
		// no follow request is sent.
		GroupMagaActivity page = Host.launch(GroupMagaActivity.class, new Intent().putExtra("groupmaga_name", "连衣裙控"));
		Host.idle(800);
		page.findViewById(R.id.follow_maga_button).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		ShowTitlePicPhotoActivity album = Host.launch(ShowTitlePicPhotoActivity.class, new Intent().putExtra("topictitle", "通勤"));
		album.findViewById(R.id.take_photo).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
		TogetherPhotoActivity together = Host.launch(TogetherPhotoActivity.class, new Intent());
		// The mine tab is hidden while logged out.
		assertEquals(View.GONE, together.findViewById(R.id.shopping_button).getVisibility());
		together.findViewById(R.id.top_takephoto_button).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(together).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Host.server.store.requests("1.0/group/follow").isEmpty());
	}

	@Test
	public void shareToSinaWhileUnboundAsksToBindAgain() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		ShareToSinaWeiboActivity sina = Host.launch(ShareToSinaWeiboActivity.class,
				new Intent().putExtra("url", Host.server.store.picUrl("t101", "b")).putExtra("stid", "101"));
		Host.idle(800);
		AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only closes the prompt.
		bind.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(100);
		assertFalse(bind.isShowing());
		// Sending while still unbound posts the share request with stid as twitter_id, shows the
		// bind prompt again and records no share.
		sina.findViewById(R.id.finish).performClick();
		Host.idle(800);
		assertTrue(bind.isShowing());
		assertEquals("101", Host.server.store.requests("1.0/connect/share").get(0).get("twitter_id"));
		assertTrue(Host.server.store.shares.isEmpty());
	}
}
