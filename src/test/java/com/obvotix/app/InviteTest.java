/*
 * Robolectric tests of the invite flows. They cover the invite menu's routing before and after
 * login, SMS invites from a contacts picker fed a fixed cursor, and the Weibo invite list,
 * including binding an account through the web screen. Each test resets the server and cached
 * state with Host.start(), logs in where needed, then drives the screens with clicks and
 * Host.idle. Results are checked on screen and in the server's store.
 */
package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.activity.LoginActivity;
import com.obvotix.app.activity.MainInviteActivity;
import com.obvotix.app.activity.SelectContactsActivity;
import com.obvotix.app.activity.SelectContactsActivityForLowVersion;
import com.obvotix.app.activity.WebActivity;
import com.obvotix.app.activity.WeiboInviteActivity;

import java.util.Arrays;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
	/**
	 * Returns the class name of the screen the click started, read from the menu activity's
	 * recorded starts; if the click starts nothing, getNextStartedActivity() returns null and the
	 * chained call fails.
	 */
	static String next(MainInviteActivity menu, int button) {
		menu.findViewById(button).performClick();
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}

	/** The row at a position, scrolled into view. */
	static View shown(ListView list, int position) throws Exception {
		// The idle lets layout run after the scroll. The child index is the position less the
		// first visible one: position 5 with rows from 3 on screen is child 2.
		list.setSelection(position);
		Host.idle(100);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void inviteMenuOpensContactsWeiboOrLogin() throws Exception {
		Host.start();
		MainInviteActivity menu = Host.launch(MainInviteActivity.class, new Intent());
		// With no stored user, both menu entries lead to the login screen.
		assertEquals(LoginActivity.class.getName(), next(menu, R.id.invite_sms));
		assertEquals(LoginActivity.class.getName(), next(menu, R.id.invite_weibo));

		Host.login("mei@example.com", "meimei123");
		assertEquals(SelectContactsActivity.class.getName(), next(menu, R.id.invite_sms));
		assertEquals(WeiboInviteActivity.class.getName(), next(menu, R.id.invite_weibo));
		// The SDK version field is set to 4 to select the low-version picker and restored in
		// finally, so later tests in the same JVM see the real value even if the assertion fails.
		int sdk = MeilishuoApplication.sdkVersion;
		MeilishuoApplication.sdkVersion = 4;
		try {
			assertEquals(SelectContactsActivityForLowVersion.class.getName(), next(menu, R.id.invite_sms));
		} finally {
			MeilishuoApplication.sdkVersion = sdk;
		}
	}

	@Test
	public void smsInviteGoesToTheCheckedContacts() throws Exception {
		Host.start();
		Host.login("mei@example.com", "meimei123");
		RoboCursor contacts = new RoboCursor();
		// The columns are those of the Phone data kind; the second contact has a null number.
		contacts.setColumnNames(Arrays.asList(Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID));
		contacts.setResults(new Object[][] { { 1L, "王小丫", "13800000001", 1L }, { 2L, "没有号码", null, 2L },
				{ 3L, "李婷", "13900000002", 3L } });
		ActivityController<SelectContactsActivity> start = Robolectric.buildActivity(SelectContactsActivity.class, new Intent());
		// The cursor is registered on the not-yet-created activity, so it is in place when the
		// picker queries Phone.CONTENT_URI during setup().
		shadowOf(start.get().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
		SelectContactsActivity picker = start.setup().get();
		Host.idle(1000);
		ListView list = picker.findViewById(R.id.contacts_listview);
		// The contact without a number is left out, so only two of the three rows show.
		assertEquals(Arrays.asList("王小丫", "李婷"), Host.texts(list));

		picker.findViewById(R.id.finish_btn).performClick();
		assertEquals("没有选择联系人", ShadowToast.getTextOfLatestToast());
		// Child 1 is the second laid-out row, the contact with number 13900000002, and the row's
		// first CheckBox selects it.
		Host.find(list.getChildAt(1), CheckBox.class).get(0).performClick();
		picker.findViewById(R.id.finish_btn).performClick();
		Intent sms = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Only the checked contact's number goes into the smsto: URI.
		assertEquals("smsto:13900000002", sms.getDataString());
		String body = sms.getStringExtra("sms_body");
		// The body must end with an invite link that carries the logged-in user's id 1001.
		assertTrue(body, body.contains("小美") && body.endsWith("/i?u=1001"));
	}

	@Test
	public void weiboInviteFollowsFriendsHereAndInvitesTheOthers() throws Exception {
		Host.start();
		// A Weibo account id bound to user 1001 on the server makes the screen list her Weibo
		// friends instead of asking her to bind one.
		Host.server.store.users.get("1001").connected.put("weibo", "3001");
		Host.login("mei@example.com", "meimei123");
		WeiboInviteActivity invite = Host.launch(WeiboInviteActivity.class, new Intent());
		Host.idle(1500);
		ListView list = invite.findViewById(R.id.noneedinvite_listview);
		List<String> texts = Host.texts(list);
		// The count comes from the adapter, because texts() only sees the rows laid out on screen.
		assertEquals(texts.toString(), 7, list.getAdapter().getCount());
		assertTrue(texts.toString(), texts.contains("已经在这里的微博好友") && texts.contains("糖糖(美丽说)")
				&& texts.contains("邀请微博好友") && texts.contains("小鹿斑比(微博)"));

		// 小美 follows 糖糖 already: the first tap unfollows, the second follows again
		TextView follow = shown(list, 1).findViewById(R.id.follow);
		follow.performClick();
		Host.idle(1000);
		assertEquals("关注她", follow.getText().toString());
		// The store confirms that each tap reached the server, not only that the label changed.
		assertFalse(Host.server.store.users.get("1001").following.contains("1002"));
		follow.performClick();
		Host.idle(1000);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.server.store.users.get("1001").following.contains("1002"));

		// Positions 4 and 5 are rows of the invite section; the store records each invite as
		// inviter id, a colon and the Weibo id, in tap order.
		shown(list, 4).performClick();
		shown(list, 5).performClick();
		invite.findViewById(R.id.finish_btn).performClick();
		Host.idle(1500);
		assertEquals(Arrays.asList("1001:3004", "1001:3005"), Host.server.store.invites);
		assertEquals("已邀请2位微博好友", ShadowToast.getTextOfLatestToast());
		// A successful invite closes the screen.
		assertTrue(invite.isFinishing());
	}

	@Test
	public void weiboInviteWithoutBoundWeiboBindsOneAndListsItsFriends() throws Exception {
		Host.start();
		Host.login("qing@example.com", "qing1234");
		WeiboInviteActivity invite = Host.launch(WeiboInviteActivity.class, new Intent());
		Host.idle(1000);
		// Without a bound account, the screen starts the web screen for binding as soon as it
		// loads.
		Intent bind = shadowOf(invite).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), bind.getComponent().getClassName());
		assertTrue(bind.getBooleanExtra("bind", false));
		assertTrue(bind.getStringExtra("uri").endsWith("/1.0/connect/auth?type=weibo"));

		// 晴天 signs in on the page as the Weibo account 3004; the web view then arrives where the page sends it
		WebActivity web = Host.launch(WebActivity.class, bind);
		WebView view = web.findViewById(R.id.web);
		// A real HTTP GET fetches the page the web view was told to load, with account=3004
		// appended as the sign-in; this needs the ApiServer to answer on that URL.
		String page = EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(shadowOf(view).getLastLoadedUrl() + "&account=3004")).getEntity());
		// The target is cut from after "url=" up to the next double quote, and escaped ampersands
		// are restored so that the query parameters survive.
		String next = page.substring(page.indexOf("url=") + 4, page.indexOf('"', page.indexOf("url="))).replace("&amp;", "&");
		// Robolectric's WebView loads nothing by itself, so the client is told directly that this
		// URL finished loading.
		shadowOf(view).getWebViewClient().onPageFinished(view, next);
		Host.idle(800);
		// The web screen's result code is handed back to the invite screen as the result of the
		// bind intent, as the system would do once the web screen finishes.
		shadowOf(invite).receiveResult(bind, shadowOf(web).getResultCode(), null);
		Host.idle(2000);
		List<String> texts = Host.texts(invite.findViewById(R.id.noneedinvite_listview));
		// After binding, the list holds the new account's friends, and the excluded name must not
		// appear.
		assertTrue(texts.toString(), texts.contains("小美爱穿搭(微博)") && texts.contains("糖糖甜品控(微博)") && !texts.contains("紫色阿紫(微博)"));
	}
}
