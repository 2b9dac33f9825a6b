/*
 * Robolectric tests cover the Me tab and the screens it leads to: settings, the profile editor,
 * avatar upload, sync bindings, follow lists, another user's profile, and the user's own posts and
 * magazines, all against the stub server. me() logs in as user 1001 and opens the Me tab. The
 * tests seed Store state, click views, and then either follow the started intent with Host.follow
 * or launch the target activity from it, before checking toasts, texts, static FeedCache lists and
 * the store. Some tests swap a server route, or fire scroll and touch events by hand, to reach
 * paging, failures and pull-to-refresh.
 */
package com.obvotix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.activity.*;
import com.obvotix.app.helper.DiskCache;
import com.obvotix.app.model.Group;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.views.BadgeView;
import com.obvotix.stub.ApiServer;
import com.obvotix.stub.Reply;
import com.obvotix.stub.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	static Store store() {
		// Only valid after Host.start, which sets Host.server.
		return Host.server.store;
	}

	/** Logged in as 小美 (1001), on the Me tab. */
	static NewMainMeActivity me() throws Exception {
		Host.login("mei@example.com", "meimei123");
		NewMainMeActivity me = Host.launch(NewMainMeActivity.class, new Intent());
		// The idle lets the Me tab's loads finish before callers read its texts.
		Host.idle(1500);
		return me;
	}

	static String text(Activity a, int id) {
		// The view with that id must be a TextView, or the cast throws.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void mePageShowsStatsBadgesAndOpensEachRow() throws Exception {
		Host.start();
		// An unread message from 1002 and a mention by 1004 are stored before the Me page loads,
		// so they feed its badges.
		Store.Message unread = new Store.Message();
		unread.id = "9001";
		unread.fromId = "1002";
		unread.toId = "1001";
		unread.content = "你好";
		store().messages.add(unread);
		MessageTest.mention("1004", "@小美 同款求链接");
		NewMainMeActivity me = me();

		assertEquals("2", text(me, R.id.me_view_tv_guanzhu_num));
		assertEquals("2", text(me, R.id.me_view_tv_fensi_num));
		assertEquals("2", text(me, R.id.me_view_tv_xiaohongxin_num));
		assertEquals("美丽宣言:爱穿搭的小美", text(me, R.id.main_me_tv_user_singnure));
		// Three badges are visible, read in view order.
		assertEquals("[2, 1, 1]", badges(me));

		// Each row pairs a clickable view id with the activity its click must start.
		Object[][] rows = { { R.id.main_me_btn_setting, SettingsActivity.class }, { R.id.iconview, SettingProfileActivity.class },
				{ R.id.profile_settings_layout, SettingProfileActivity.class }, { R.id.main_me_view_fensilayout, FollowActivity.class },
				{ R.id.main_me_view_guanzhulayout, MyFollowsActivity.class }, { R.id.main_me_view_xiaohongxin, FollowActivity.class },
				{ R.id.main_me_item_view_atme, AtMeActivity.class }, { R.id.main_me_item_view_sixin, SixinActivity.class },
				{ R.id.main_me_item_view_wodemeilishuo, MyMeilishuoActivity.class },
				{ R.id.main_me_item_view_xiangce, MyZazhisheActivity.class }, { R.id.main_me_item_view_invite, MainInviteActivity.class },
				{ R.id.main_me_item_view_tongbushezhi, SetSyncActivity.class },
				{ R.id.main_me_item_view_tuijianyingyong, UmengSoftRecommand.class } };
		for (Object[] row : rows) {
			me.findViewById((Integer) row[0]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each click is checked
			// against its own start only.
			Intent next = shadowOf(me).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
			// The follower-list screens are told whose list to show: the viewer's own id.
			if (next.getComponent().getClassName().equals(FollowActivity.class.getName())) {
				assertEquals("1001", next.getExtras().getString("id"));
			}
		}

		// the fans and @me lists seen, the next Me page counts only a new fan
		me.findViewById(R.id.main_me_view_fensilayout).performClick();
		// Host.follow runs each started screen, so its load completes before the store gets a new
		// follower.
		Host.follow(me);
		me.findViewById(R.id.main_me_item_view_atme).performClick();
		Host.follow(me);
		Host.idle(1500);
		store().users.get("1003").following.add("1001");
		me = Host.launch(NewMainMeActivity.class, new Intent());
		Host.idle(1500);
		// The fresh Me page now shows only two badges, where it showed three before.
		assertEquals("[1, 1]", badges(me));
	}

	/** The badge counts the Me page shows. */
	static String badges(NewMainMeActivity me) {
		List<String> badges = new ArrayList<String>();
		// Badges that are not VISIBLE are left out, so the list's length is the number of badges
		// shown.
		for (BadgeView badge : Host.find(me.getWindow().getDecorView(), BadgeView.class)) {
			if (badge.getVisibility() == View.VISIBLE) {
				badges.add(badge.getText().toString());
			}
		}
		return badges.toString();
	}

	@Test
	public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
		Host.start();
		NewMainMeActivity me = me();
		me.findViewById(R.id.main_me_meiliimg_usericon).performClick();
		// Item 1 of the picture dialog is the gallery path (GET_CONTENT); item 0, used in other
		// tests, is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(me).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(me).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.parse("content://media/external/images/1"), crop.getData());
		assertEquals("image/*", crop.getType());
		Bitmap cropped = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
		// The cropped 72x72 bitmap comes back in the data extra and is uploaded.
		shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Host.idle(300);

		assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
		// The icon shows the very bitmap the crop returned.
		assertEquals(cropped, ((BitmapDrawable) ((ImageView) me.findViewById(R.id.main_me_meiliimg_usericon)).getDrawable()).getBitmap());
		// The avatar URL is fetched over HTTP; its bytes must equal the store's picture stored
		// under the URL's last path segment, and be non-empty.
		String avatar = store().avatar(store().users.get("1001"), "a");
		byte[] served = EntityUtils.toByteArray(new DefaultHttpClient().execute(new HttpGet(avatar)).getEntity());
		assertArrayEquals(store().pictures.get(avatar.substring(avatar.lastIndexOf('/') + 1)), served);
		assertTrue(served.length > 0);
	}

	@Test
	public void theProfileEditorsCropGetsThePictureFromTheGallery() throws Exception {
		Host.start();
		NewMainMeActivity me = me();
		me.findViewById(R.id.iconview).performClick();
		SettingProfileActivity profile = Host.launch(SettingProfileActivity.class, shadowOf(me).getNextStartedActivity());
		Uri picture = Uri.parse("content://media/external/images/1");
		// The profile editor's icon goes through the same dialog, gallery and crop steps as the Me
		// page's.
		profile.findViewById(R.id.register_icon_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
		Intent crop = shadowOf(profile).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picture, crop.getData());
		assertEquals("image/*", crop.getType());
	}

	@Test
	public void editedProfileIsSavedAndShownOnTheMePage() throws Exception {
		Host.start();
		NewMainMeActivity me = me();
		me.findViewById(R.id.iconview).performClick();
		Intent edit = shadowOf(me).getNextStartedActivity();
		SettingProfileActivity profile = Host.launch(SettingProfileActivity.class, edit);
		// The birthday field is filled from the stored profile.
		assertEquals("1992-03-08", text(profile, R.id.settings_birthday_text));
		((EditText) profile.findViewById(R.id.settings_nickname_text)).setText("美美");
		((EditText) profile.findViewById(R.id.settings_xuanyan_text)).setText("今天也要好看");
		profile.findViewById(R.id.settings_birthday_text).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is May and the date is saved as 1995-05-20.
		picker.updateDate(1995, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle(0) runs the tasks already posted without moving the clock.
		Host.idle(0);
		profile.findViewById(R.id.register_icon_icon).performClick();
		// Item 0 is the camera; the returned photo appears in the editor's icon.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(profile).getNextStartedActivity();
		Bitmap photo = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(photo, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.register_icon_icon)).getDrawable()).getBitmap());
		profile.findViewById(R.id.finish).performClick();
		Host.idle(1000);

		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(profile.isFinishing());
		Store.User mei = store().users.get("1001");
		assertEquals("美美|1995-05-20|今天也要好看", mei.nickname + "|" + mei.birthday + "|" + mei.about);
		// The uploaded avatar is stored under the user's avatar key plus "_a.png".
		assertTrue(store().pictures.containsKey(mei.avatar + "_a.png"));
		// The editor's result code goes back to the Me page as the answer to its edit request, so
		// the page reloads and shows the new nickname and signature.
		shadowOf(me).receiveResult(edit, shadowOf(profile).getResultCode(), null);
		Host.idle(1000);
		assertEquals("美美", text(me, R.id.main_me_tv_nick_name));
		assertEquals("美丽宣言:今天也要好看", text(me, R.id.main_me_tv_user_singnure));
	}

	@Test
	public void aFailedAvatarUploadSaysSoAndKeepsTheEditorOpen() throws Exception {
		Host.start();
		NewMainMeActivity me = me();
		me.findViewById(R.id.iconview).performClick();
		SettingProfileActivity profile = Host.launch(SettingProfileActivity.class, shadowOf(me).getNextStartedActivity());
		profile.findViewById(R.id.register_icon_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888)));
		// The current upload route is read from the server's private routes map so it can be put
		// back.
		ApiServer.Route upload = ((Map<String, ApiServer.Route>) ReflectionHelpers.getField(Host.server, "routes")).get("1.0/account/upload_avatar");
		// Every upload now answers 500 with an error body.
		Host.server.api("account/upload_avatar", r -> Reply.status(500, Reply.obj("error", "busy")));
		try {
			profile.findViewById(R.id.finish).performClick();
			Host.idle(1000);
		} finally {
			// The route is restored in finally, so it comes back even if the click throws.
			Host.server.api("account/upload_avatar", upload);
		}
		assertEquals(profile.getString(R.string.editfail), ShadowToast.getTextOfLatestToast());
		// On the failed upload the editor shows the editfail string and stays open.
		assertFalse(profile.isFinishing());
	}

	@Test
	public void profileEditRefusesAnEmptyOrTakenNicknameAndSavesNothingUnchanged() throws Exception {
		Host.start();
		NewMainMeActivity me = me();
		me.findViewById(R.id.iconview).performClick();
		Intent edit = shadowOf(me).getNextStartedActivity();
		SettingProfileActivity profile = Host.launch(SettingProfileActivity.class, edit);
		// Saving with nothing changed closes the editor without an account/edit request.
		profile.findViewById(R.id.finish).performClick();
		assertTrue(profile.isFinishing());
		assertEquals(0, store().requests("1.0/account/edit").size());

		profile = Host.launch(SettingProfileActivity.class, edit);
		EditText nickname = (EditText) profile.findViewById(R.id.settings_nickname_text);
		// An empty nickname is refused locally, again with no request sent.
		nickname.setText("");
		profile.findViewById(R.id.finish).performClick();
		assertEquals("请输入你的美丽说昵称", ShadowToast.getTextOfLatestToast());
		assertEquals(0, store().requests("1.0/account/edit").size());
		// Another user's nickname reaches the server and is refused; the editor stays open and the
		// stored nickname is unchanged.
		nickname.setText("糖糖");
		profile.findViewById(R.id.finish).performClick();
		Host.idle(1000);
		assertEquals("该昵称已被使用", ShadowToast.getTextOfLatestToast());
		assertFalse(profile.isFinishing());
		assertEquals("小美", store().users.get("1001").nickname);
	}

	@Test
	public void settingsStorePictureModeAndClearTheImageCache() throws Exception {
		Host.start();
		// DiskCache writes only to mounted external storage, so the state is set before saving the
		// entry.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DiskCache.save("cachedpic", new byte[] { 1, 2, 3 });
		assertTrue(DiskCache.exists2("cachedpic"));
		NewMainMeActivity me = me();
		me.findViewById(R.id.main_me_btn_setting).performClick();
		SettingsActivity settings = (SettingsActivity) Host.follow(me);
		assertEquals("高清模式", text(settings, R.id.conn_net_model));
		settings.findViewById(R.id.setting_net_model).performClick();
		// Item 0 of the mode dialog switches the label to the data-saving mode and stores 0 as the
		// net model.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("省流量模式", text(settings, R.id.conn_net_model));
		assertEquals(0, SettingsPrefs.getNetModel(settings));

		// Clearing the cache shows its toast and, after the idle, the saved entry is gone.
		settings.findViewById(R.id.setting_cacheclear).performClick();
		Host.idle(500);
		assertEquals("正在释放磁盘空间...", ShadowToast.getTextOfLatestToast());
		assertFalse(DiskCache.exists2("cachedpic"));
	}

	@Test
	public void syncSettingsShowBindAndUnbindNetworks() throws Exception {
		Host.start();
		NewMainMeActivity me = me();
		// A QQ binding is stored before the sync page opens, so it starts with the QQ box checked
		// and the Weibo box clear.
		store().users.get("1001").connected.put("qzone", "mei_qq");
		me.findViewById(R.id.main_me_item_view_tongbushezhi).performClick();
		SetSyncActivity sync = (SetSyncActivity) Host.follow(me);
		Host.idle(500);
		CheckBox sina = (CheckBox) sync.findViewById(R.id.sync_sina_check);
		assertEquals("false true", sina.isChecked() + " " + ((CheckBox) sync.findViewById(R.id.sync_qq_check)).isChecked());

		// Clicking the clear Weibo box starts the bind page in WebActivity.
		sina.performClick();
		Intent bind = shadowOf(sync).getNextStartedActivity();
		WebActivity web = Host.launch(WebActivity.class, bind);
		// the sign-in page's form, sent as the user would; the web view then arrives where the page sends it
		WebView view = (WebView) web.findViewById(R.id.web);
		// The sign-in page is fetched with an account parameter added, as its form would send it.
		String page = EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(shadowOf(view).getLastLoadedUrl() + "&account=mei_wb")).getEntity());
		// The redirect target is cut from after "url=" to the next quote, and &amp; is turned back
		// into &.
		String next = page.substring(page.indexOf("url=") + 4, page.indexOf('"', page.indexOf("url="))).replace("&amp;", "&");
		// Reporting that URL as loaded makes the bind page finish with a result.
		shadowOf(view).getWebViewClient().onPageFinished(view, next);
		Host.idle(800);
		assertTrue(web.isFinishing());
		sina.setChecked(false); // the box now shows what connect/status says once the bind page returns
		// Given the bind page's result, the sync page reads the binding back and checks the box
		// again; the store now holds the Weibo account.
		shadowOf(sync).receiveResult(bind, shadowOf(web).getResultCode(), null);
		Host.idle(800);
		assertTrue(sina.isChecked());
		assertEquals("mei_wb", store().users.get("1001").connected.get("weibo"));

		// Clicking the checked box asks for confirmation; the positive button unbinds, unchecks
		// the box and removes the binding.
		sina.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(800);
		assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
		assertFalse(sina.isChecked());
		assertFalse(store().users.get("1001").connected.containsKey("weibo"));
	}

	/** Scrolls to the end of a list, which loads the next page, then on to the end of what came. */
	static void scrollToEnd(ListView list) throws Exception {
		// Selecting the last row does not by itself deliver a scroll-state change, so the list's
		// listener is then sent an idle state, which starts the page load.
		list.setSelection(list.getCount() - 1);
		Host.idle(0);
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener")).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.idle(800);
		// Selecting the new last row brings in the rows that just arrived.
		list.setSelection(list.getCount() - 1);
		Host.idle(100);
	}

	@Test
	public void myFollowsPagesUsersAndMagazinesFromHomeAndMe() throws Exception {
		Host.start();
		Store.User mei = store().users.get("1001");
		// User 1001 follows 21 new users and joins 21 new magazines, on top of those it already
		// has.
		for (int i = 0; i < 21; i++) {
			Store.User u = new Store.User();
			u.id = String.valueOf(3000 + i);
			u.nickname = "用户" + i;
			store().users.put(u.id, u);
			mei.following.add(u.id);
			Store.Group g = new Store.Group();
			g.id = String.valueOf(4000 + i);
			g.name = "杂志" + i;
			g.ownerId = "1002";
			store().groups.put(g.id, g);
			g.followers.add("1001");
			mei.groups.add(g.id);
		}
		Host.login("mei@example.com", "meimei123");
		MainHomeActivityNew home = Host.launch(MainHomeActivityNew.class, new Intent());
		home.findViewById(R.id.homeinfo_layout).performClick();
		MyFollowsActivity follows = (MyFollowsActivity) Host.follow(home);
		Host.idle(800);
		ListView users = (ListView) follows.findViewById(R.id.follow_user_list);
		// FeedCache.promoItems is static and holds the followed users: 20 on the first page, and
		// 23 in all once the end is reached.
		assertEquals(20, FeedCache.promoItems.size());
		assertTrue(Host.texts(users).containsAll(Arrays.asList("糖糖", "阿紫")));
		scrollToEnd(users);
		assertEquals(23, FeedCache.promoItems.size());
		assertTrue(Host.texts(users).contains("用户20"));


		NewMainMeActivity me = Host.launch(NewMainMeActivity.class, new Intent());
		me.findViewById(R.id.main_me_view_guanzhulayout).performClick();
		follows = (MyFollowsActivity) Host.follow(me);
		follows.findViewById(R.id.myfollowmaga).performClick();
		Host.idle(800);
		ListView magazines = (ListView) follows.findViewById(R.id.follow_maga_list);
		// The magazine list also loads 20 first, with an already-joined magazine at its head, and
		// reaches 22 after scrolling.
		assertEquals(20, follows.magazineList.size());
		assertEquals("连衣裙控", ((Group) follows.magazineList.get(0)).name);
		scrollToEnd(magazines);
		assertEquals(22, follows.magazineList.size());
		assertTrue(Host.texts(magazines).contains("杂志20"));
		// Unfollowing and then following magazine 4020 from its row toggles 1001 in the stored
		// followers.
		row(magazines, "杂志20").findViewById(R.id.nofollow).performClick();
		Host.idle(500);
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		assertFalse(store().groups.get("4020").followers.contains("1001"));
		row(magazines, "杂志20").findViewById(R.id.follow).performClick();
		Host.idle(500);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertTrue(store().groups.get("4020").followers.contains("1001"));
	}

	/** The user or magazine row (follower_item) of the given name. */
	static View row(View list, String name) {
		// Matches on the private_message_username label and returns its parent as the row.
		for (TextView t : Host.find(list, TextView.class)) {
			if (t.getId() == R.id.private_message_username && name.equals(t.getText().toString())) {
				return (View) t.getParent();
			}
		}
		// The message lists every text in the list, so a failing lookup shows what was there.
		throw new AssertionError(name + " not in " + Host.texts(list));
	}

	@Test
	public void followersAndFollowingListsFollowUnfollowAndOpenProfiles() throws Exception {
		Host.start();
		NewMainMeActivity me = me();
		me.findViewById(R.id.main_me_view_fensilayout).performClick();
		FollowActivity fans = (FollowActivity) Host.follow(me);
		Host.idle(800);
		assertEquals("我的粉丝", text(fans, R.id.title));
		View qing = row(fans.findViewById(R.id.list), "晴天");
		View tang = row(fans.findViewById(R.id.list), "糖糖");
		// A fan the viewer doesn't follow shows a follow button; a fan the viewer follows shows
		// unfollow.
		assertEquals(View.VISIBLE, qing.findViewById(R.id.follow).getVisibility());
		assertEquals(View.VISIBLE, tang.findViewById(R.id.nofollow).getVisibility());

		qing.findViewById(R.id.follow).performClick();
		Host.idle(500);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, qing.findViewById(R.id.nofollow).getVisibility());
		tang.findViewById(R.id.nofollow).performClick();
		Host.idle(500);
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		// The following list is in insertion order: 1004 was just added and 1002 just removed.
		assertEquals("[1003, 1004]", store().users.get("1001").following.toString());

		// The private_msg_icon click opens the profile screen for that fan's id.
		qing.findViewById(R.id.private_msg_icon).performClick();
		Intent profile = shadowOf(fans).getNextStartedActivity();
		assertEquals(HerProfileActiviy.class.getName(), profile.getComponent().getClassName());
		assertEquals("1004", profile.getStringExtra("userid"));

		// In following mode for user 1004 the list includes user 1001, and user 1002's row offers
		// follow because the viewer just unfollowed 1002.
		Intent following = new Intent(me, FollowActivity.class).putExtra("id", "1004").putExtra("mode", "following");
		FollowActivity hers = Host.launch(FollowActivity.class, following);
		Host.idle(800);
		assertEquals("她关注的人", text(hers, R.id.title));
		assertTrue(Host.texts(hers.findViewById(R.id.list)).contains("小美"));
		assertEquals(View.VISIBLE, row(hers.findViewById(R.id.list), "糖糖").findViewById(R.id.follow).getVisibility());
	}

	@Test
	public void followersOfAnUnknownUserShowNoMore() throws Exception {
		Host.start();
		// For id 9999 the list shows its no-more footer.
		FollowActivity fans = Host.launch(FollowActivity.class, new Intent().putExtra("id", "9999").putExtra("mode", "follower"));
		Host.idle(800);
		assertEquals(View.VISIBLE, fans.findViewById(R.id.nomore).getVisibility());
	}

	@Test
	public void herProfileByIdOrNicknameFollowsShowsWallsMagazinesAndMessageButtons() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		HerProfileActiviy zi = Host.launch(HerProfileActiviy.class, new Intent().putExtra("userid", "1003"));
		Host.idle(800);
		// The title and the unfollow label show that the viewer already follows user 1003.
		assertEquals("阿紫 她的美丽说 取消关注", text(zi, R.id.me_username) + " " + text(zi, R.id.title) + " " + text(zi, R.id.btnGuanzhu));

		// The same screen also accepts a nickname in place of an id.
		HerProfileActiviy tang = Host.launch(HerProfileActiviy.class, new Intent().putExtra("username", "糖糖"));
		Host.idle(800);
		assertEquals("1 2 8 2", text(tang, R.id.me_following_text) + " " + text(tang, R.id.me_follower_text) + " "
				+ text(tang, R.id.all_num) + " " + text(tang, R.id.like_num));
		// FeedCache.userItems holds the 8 posts the all-posts count reports.
		assertEquals(8, FeedCache.userItems.size());
		Button follow = (Button) tang.findViewById(R.id.btnGuanzhu);
		// Each click flips the label and the store's following list.
		follow.performClick();
		Host.idle(500);
		assertEquals("添加关注", follow.getText().toString());
		assertFalse(store().users.get("1001").following.contains("1002"));
		follow.performClick();
		Host.idle(500);
		assertEquals("取消关注", follow.getText().toString());
		assertTrue(store().users.get("1001").following.contains("1002"));

		tang.findViewById(R.id.like_layout).performClick();
		Host.idle(500);
		// The like tab loads 2 items into FeedCache.groupItems.
		assertEquals(2, FeedCache.groupItems.size());
		tang.findViewById(R.id.picture).performClick();
		Host.idle(500);
		View dresses = row(tang.findViewById(R.id.her_meilishuo_listview), "连衣裙控");
		// Unfollowing magazine 501 from the magazine tab removes 1001 from its stored followers.
		dresses.findViewById(R.id.nofollow).performClick();
		Host.idle(500);
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		assertFalse(store().groups.get("501").followers.contains("1001"));

		assertTrue(tang.findViewById(R.id.item_message).isClickable());
		// The message button starts a new message prefilled with the profile's nickname.
		tang.findViewById(R.id.item_message).performClick();
		assertEquals("糖糖", shadowOf(tang).getNextStartedActivity().getStringExtra("toname"));
		tang.findViewById(R.id.item_at).performClick();
		Intent at = shadowOf(tang).getNextStartedActivity();
		assertEquals(NewShareActivity.class.getName(), at.getComponent().getClassName());
		// The @ button starts sharing with "@" plus the nickname and three spaces.
		assertEquals("@糖糖   ", at.getStringExtra("text"));
	}

	static Store.Tweet post(String id) {
		Store.Tweet t = new Store.Tweet();
		t.id = id;
		t.authorId = "1001";
		t.content = "新帖" + id;
		// All posts share time "0", so their order comes from where they sit in the store's list.
		t.createTime = "0";
		t.pic = "t" + id;
		return t;
	}

	@Test
	public void myPostsPageAtTheEndAndRefreshOnPull() throws Exception {
		Host.start();
		for (int i = 0; i < 25; i++) {
			// The 25 posts are appended after the posts the store already holds.
			store().tweets.add(post(String.valueOf(5000 + i)));
		}
		NewMainMeActivity me = me();
		me.findViewById(R.id.main_me_item_view_wodemeilishuo).performClick();
		MyMeilishuoActivity mine = (MyMeilishuoActivity) Host.follow(me);
		Host.idle(800);
		assertEquals(20, FeedCache.searchItems.size());
		ScrollView scroll = (ScrollView) mine.findViewById(R.id.scroll_view);
		// Scrolling the ScrollView to its child's bottom loads the next page; the list grows from
		// 20 to 32.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		Host.idle(800);
		assertEquals(32, FeedCache.searchItems.size());

		// Post 6000 goes first in the store before the pull.
		store().tweets.add(0, post("6000"));
		scroll.scrollTo(0, 0);
		View pull = mine.findViewById(R.id.refresh_view);
		long now = SystemClock.uptimeMillis();
		// A down at y 10, moves to 60 and 300, then an up at 300, all with one timestamp, make a
		// pull-down gesture.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_MOVE, 300 },
				{ MotionEvent.ACTION_UP, 300 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
		}
		Host.idle(800);
		// The pull reloads from the first page: 20 items, with post 6000 first.
		assertEquals(20, FeedCache.searchItems.size());
		assertEquals("6000", ((Tweet) FeedCache.searchItems.get(0)).twitterId);
	}

	@Test
	public void profileButtonsDependOnTheViewer() throws Exception {
		Host.start();
		HerProfileActiviy loggedOut = Host.launch(HerProfileActiviy.class, new Intent().putExtra("username", "糖糖"));
		Host.idle(800);
		// Logged out, follow opens the login screen and @ shows the login-needed toast.
		loggedOut.findViewById(R.id.btnGuanzhu).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
		loggedOut.findViewById(R.id.item_at).performClick();
		assertEquals("登录之后可操作", ShadowToast.getTextOfLatestToast());

		Host.login("mei@example.com", "meimei123");
		HerProfileActiviy zi = Host.launch(HerProfileActiviy.class, new Intent().putExtra("username", "阿紫"));
		Host.idle(800);
		// For user 1003, with no follow either way, the message button is not clickable.
		assertFalse(zi.findViewById(R.id.item_message).isClickable());
		HerProfileActiviy own = Host.launch(HerProfileActiviy.class, new Intent().putExtra("username", "小美"));
		Host.idle(800);
		// On the viewer's own profile the title changes, and following oneself fails with the
		// label left unchanged.
		assertEquals("我的美丽说", text(own, R.id.title));
		own.findViewById(R.id.btnGuanzhu).performClick();
		Host.idle(500);
		assertEquals("添加关注失败", ShadowToast.getTextOfLatestToast());
		assertEquals("添加关注", text(own, R.id.btnGuanzhu));
	}

	@Test
	public void refusedAvatarUploadAndUnbindSayWhy() throws Exception {
		Host.start();
		NewMainMeActivity me = me();
		store().users.get("1001").connected.put("weibo", "mei_wb");
		me.findViewById(R.id.main_me_item_view_tongbushezhi).performClick();
		SetSyncActivity sync = (SetSyncActivity) Host.follow(me);
		Host.idle(500);
		// The binding is cleared in the store after the page has read it, so the box shows bound
		// but the server refuses the unbind.
		store().users.get("1001").connected.clear();
		sync.findViewById(R.id.sync_sina_check).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(800);
		assertEquals("解除绑定失败", ShadowToast.getTextOfLatestToast());

		// The current access token is mapped to null in the store; after that the avatar upload
		// reports an error toast and the avatar stays empty.
		store().tokens.put(SettingsPrefs.getAccessToken(me), null);
		me.findViewById(R.id.main_me_meiliimg_usericon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(me).getNextStartedActivity();
		// Item 0 of the picture dialog starts the camera with IMAGE_CAPTURE.
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(me).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888)));
		Host.idle(300);
		assertEquals("上传头像遇到异常", ShadowToast.getTextOfLatestToast());
		assertEquals("", store().users.get("1001").avatar);
	}

	@Test
	public void myMagazinesListAndRefresh() throws Exception {
		Host.start();
		NewMainMeActivity me = me();
		me.findViewById(R.id.main_me_item_view_xiangce).performClick();
		MyZazhisheActivity mine = (MyZazhisheActivity) Host.follow(me);
		Host.idle(800);
		View list = mine.findViewById(R.id.list);
		// Only the two magazines user 1001 already belongs to are listed.
		assertTrue(Host.texts(list).containsAll(Arrays.asList("连衣裙控", "美鞋日记")));
		assertFalse(Host.texts(list).contains("包包收藏馆"));

		// Magazine 502 is joined on both sides, its followers and the user's group list, before
		// the refresh.
		store().groups.get("502").followers.add("1001");
		store().users.get("1001").groups.add("502");
		mine.findViewById(R.id.refresh_button).performClick();
		Host.idle(800);
		// After the refresh joinedGroups holds 3 and the new magazine is listed.
		assertEquals(3, mine.joinedGroups.size());
		assertTrue(Host.texts(list).contains("包包收藏馆"));
	}
}
