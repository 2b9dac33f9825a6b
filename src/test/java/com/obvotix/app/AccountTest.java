/*
 * Robolectric tests that drive the account screens against a local API server reached through
 * Host. They check the stored settings, the toasts, the server's store and the next screen each
 * flow starts. Each test calls Host.start first, and calls AuthApi.fetchAuthCode before opening a
 * login or register screen. A screen is usually reached with Host.follow, from the intent the
 * previous screen started. The helpers at the end chain as openSignIn, then signIn, then
 * firstSignIn to carry a third-party sign-in from the login button to the app's callback.
 */
package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obvotix.R;
import com.obvotix.app.activity.BindAccountActivity;
import com.obvotix.app.activity.LoginActivity;
import com.obvotix.app.activity.MainActivity;
import com.obvotix.app.activity.NoBindWeiboActivity;
import com.obvotix.app.activity.NoLoginActivityNew;
import com.obvotix.app.activity.RegisterActivity;
import com.obvotix.app.activity.SettingProfileActivity;
import com.obvotix.app.activity.SettingsActivity;
import com.obvotix.app.activity.WebActivity;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.AuthApi;
import com.obvotix.stub.Store;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Log in, register, third-party sign-in and bind, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The Robolectric application; SettingsPrefs reads the stored user and token through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void logInFromTheLanding() throws Exception {
		Host.start();
		AuthApi.fetchAuthCode();
		NoLoginActivityNew landing = Host.launch(NoLoginActivityNew.class, new Intent());
		landing.findViewById(R.id.login_but).performClick();
		// The landing starts login for a result, and the request code is checked before the screen
		// is followed.
		assertEquals(1000, shadowOf(landing).peekNextStartedActivityForResult().requestCode);
		LoginActivity login = (LoginActivity) Host.follow(landing);
		type(login, R.id.login_email_text, "mei@example.com");
		type(login, R.id.login_passward_text, "meimei123");
		login.findViewById(R.id.login_btn_login).performClick();
		// Turns the main looper so that the login request can finish and its callback can run
		// before the assertions.
		Host.idle(1500);

		assertEquals("1001", SettingsPrefs.getUserId(app));
		assertEquals("小美", SettingsPrefs.getNickname(app));
		assertEquals("欢迎回来！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		Host.start();
		AuthApi.fetchAuthCode();
		LoginActivity login = Host.launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals("请输入常用邮箱", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_email_text, "mei@example.com");
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Both empty-field refusals happen on the device: the server has recorded no login
		// request.
		assertEquals(0, Host.server.store.requests("1.0/account/login").size());

		type(login, R.id.login_passward_text, "wrong");
		login.findViewById(R.id.login_btn_login).performClick();
		Host.idle(1500);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong password must leave no user id stored, not only show the toast.
		assertNull(SettingsPrefs.getUserId(app));
	}

	@Test
	public void registerFromTheLogInOrRegisterPrompt() throws Exception {
		Host.start();
		AuthApi.fetchAuthCode();
		NoLoginActivityNew landing = Host.launch(NoLoginActivityNew.class, new Intent());
		// Opening register through this prompt is the path on which the register screen offers a
		// link to log in instead, as the next test checks.
		MeilishuoApplication.getInstance().showRegisterDialog(landing);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		RegisterActivity register = (RegisterActivity) Host.follow(landing);
		type(register, R.id.register_email, "xia@example.com");
		type(register, R.id.register_nickname, "小夏");
		type(register, R.id.register_password, "xia12345");
		register.findViewById(R.id.sex_type_female).performClick();
		// The avatar chooser's first item starts an activity for a picture. Its result is handed
		// back with a 40x40 bitmap under the "data" extra.
		register.findViewById(R.id.register_avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivity(), Activity.RESULT_OK, photo);
		register.findViewById(R.id.finish).performClick();
		Host.idle(1500);

		Store.User user = Host.server.store.userByLogin("xia@example.com");
		assertEquals("小夏", user.nickname);
		assertEquals("female", user.gender);
		// The server stores an uploaded avatar under its name plus "_a.png", so that key shows the
		// picture arrived.
		assertTrue(Host.server.store.pictures.containsKey(user.avatar + "_a.png"));
		assertEquals(user.id, SettingsPrefs.getUserId(app));
		assertEquals("小夏，欢迎加入悦购！", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerOffersLoggingInInsteadOnlyFromThePrompt() throws Exception {
		Host.start();
		AuthApi.fetchAuthCode();
		NoLoginActivityNew landing = Host.launch(NoLoginActivityNew.class, new Intent());
		landing.findViewById(R.id.register_but).performClick();
		// Opened from the landing's own register button, the link back to login stays hidden.
		assertEquals(View.GONE, Host.follow(landing).findViewById(R.id.register_to_login).getVisibility());

		MeilishuoApplication.getInstance().showRegisterDialog(landing);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		RegisterActivity register = (RegisterActivity) Host.follow(landing);
		register.findViewById(R.id.register_to_login).performClick();
		// The login screen is launched from the exact intent register started. Its result code is
		// then handed back to register, which must finish.
		ShadowActivity.IntentForResult toLogin = shadowOf(register).getNextStartedActivityForResult();
		assertEquals(1987, toLogin.requestCode);
		LoginActivity login = Host.launch(LoginActivity.class, toLogin.intent);
		type(login, R.id.login_email_text, "mei@example.com");
		type(login, R.id.login_passward_text, "meimei123");
		login.findViewById(R.id.login_btn_login).performClick();
		Host.idle(1500);
		shadowOf(register).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
		assertTrue(register.isFinishing());
		assertEquals("1001", SettingsPrefs.getUserId(app));
	}

	@Test
	public void theLandingClosesAfterARegistration() throws Exception {
		Host.start();
		AuthApi.fetchAuthCode();
		NoLoginActivityNew landing = Host.launch(NoLoginActivityNew.class, new Intent());
		landing.findViewById(R.id.register_but).performClick();
		// Feeding RESULT_OK back for the register request must close the landing.
		shadowOf(landing).receiveResult(shadowOf(landing).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue("the landing stays open after a registration", landing.isFinishing());
	}

	@Test
	public void registerRefusesAnEmptyNicknameAndATakenEmailOrNickname() throws Exception {
		Host.start();
		AuthApi.fetchAuthCode();
		RegisterActivity register = Host.launch(RegisterActivity.class, new Intent());
		register.findViewById(R.id.sex_type_female).performClick();
		type(register, R.id.register_email, "mei@example.com");
		type(register, R.id.register_password, "secret1");
		register.findViewById(R.id.finish).performClick();
		assertEquals("请输入你的晴天集昵称", ShadowToast.getTextOfLatestToast());
		// A missing nickname is refused before any request: the server has recorded no register
		// call.
		assertEquals(0, Host.server.store.requests("1.0/account/register").size());

		type(register, R.id.register_nickname, "新人");
		register.findViewById(R.id.finish).performClick();
		Host.idle(1000);
		// The seeded data already holds this email and, in the next step, this nickname, so each
		// refusal comes from the server.
		assertEquals("该邮箱已被注册", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_email, "new@example.com");
		type(register, R.id.register_nickname, "糖糖");
		register.findViewById(R.id.finish).performClick();
		Host.idle(1000);
		assertEquals("该昵称已被使用", ShadowToast.getTextOfLatestToast());
		assertNull(SettingsPrefs.getUserId(app));
	}

	@Test
	public void signInWithWeiboAsAKnownUser() throws Exception {
		Host.start();
		// Marks seeded user 1001 as connected to this third-party account name, so the sign-in
		// resolves to a known user instead of a first sign-in.
		Host.server.store.users.get("1001").connected.put("weibo", "meimei_wb");
		WebActivity web = openSignIn(R.id.login_sina);
		signIn(web, "meimei_wb", "f");
		Host.idle(1500);

		assertEquals("1001", SettingsPrefs.getUserId(app));
		assertEquals("小美", SettingsPrefs.getNickname(app));
		assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlyTheServersOwnCallbackSignsIn() throws Exception {
		Host.start();
		WebActivity web = openSignIn(R.id.login_sina);
		WebView view = (WebView) web.findViewById(R.id.web);
		// A callback with the right path but on another host must be ignored: there is no session
		// key and no next screen.
		shadowOf(view).getWebViewClient().onPageFinished(view, "http://elsewhere.example/1.0/connect/got_auth?auth=other&type=weibo&isNewUser=0");
		Host.idle(1500);
		assertNull(((MeilishuoApplication) app).sessionKey);
		assertNull(shadowOf(web).getNextStartedActivity());

		// the server's own callback with a sign-in it no longer knows
		shadowOf(view).getWebViewClient().onPageFinished(view, ApiUtils.buildUrl("connect/got_auth") + "?auth=stale&type=weibo&isNewUser=0");
		Host.idle(1500);
		// The server rejects an auth value it does not hold, so the user stays signed out and no
		// screen opens.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(SettingsPrefs.getUserId(app));
		assertNull(shadowOf(web).getNextStartedActivity());
	}

	@Test
	public void firstQqSignInRegistersAnAccount() throws Exception {
		Host.start();
		NoBindWeiboActivity noBind = firstSignIn(R.id.login_qq, "晴天小猫");
		// Choosing to fill in an account creates a new user whose connected map holds the account
		// under its service key.
		noBind.findViewById(R.id.login_fillaccount).performClick();
		Host.idle(1500);

		Store.User user = Host.server.store.userByName("晴天小猫");
		assertEquals("晴天小猫", user.connected.get("qzone"));
		assertEquals(user.id, SettingsPrefs.getUserId(app));
		assertEquals(MainActivity.class.getName(), shadowOf(noBind).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstTaobaoSignInBindsAnExistingAccount() throws Exception {
		Host.start();
		NoBindWeiboActivity noBind = firstSignIn(R.id.login_taobao, "mei_tb");
		// Binding links the third-party account to the existing user 1001 after the email and
		// password are checked.
		noBind.findViewById(R.id.login_bindaccount).performClick();
		BindAccountActivity bind = (BindAccountActivity) Host.follow(noBind);
		type(bind, R.id.login_email_text, "mei@example.com");
		type(bind, R.id.login_passward_text, "meimei123");
		bind.findViewById(R.id.finish).performClick();
		Host.idle(1500);

		assertEquals("mei_tb", Host.server.store.users.get("1001").connected.get("mtaobao"));
		assertEquals("1001", SettingsPrefs.getUserId(app));
		assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thirdPartySignInRefusesAMaleNewUserAndAWrongBindPassword() throws Exception {
		Host.start();
		WebActivity web = openSignIn(R.id.login_sina);
		// A new account whose gender is "m" is turned away straight away: a toast, and the web
		// screen finishes.
		signIn(web, "da_wei", "m");
		assertEquals("本应用暂只面向女生哦", ShadowToast.getTextOfLatestToast());
		assertTrue(web.isFinishing());

		NoBindWeiboActivity noBind = firstSignIn(R.id.login_sina, "mei_wb");
		noBind.findViewById(R.id.login_bindaccount).performClick();
		BindAccountActivity bind = (BindAccountActivity) Host.follow(noBind);
		type(bind, R.id.login_email_text, "mei@example.com");
		type(bind, R.id.login_passward_text, "wrong");
		bind.findViewById(R.id.finish).performClick();
		Host.idle(1500);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong bind password must leave user 1001 with no connected accounts.
		assertTrue(Host.server.store.users.get("1001").connected.isEmpty());
		assertNull(SettingsPrefs.getUserId(app));
	}

	@Test
	public void logOutFromSettingsAndFromTheProfileSettings() throws Exception {
		// Runs the same flow for both screens. Host.start on each pass brings the state back to
		// its seed, so the first logout does not carry over.
		for (Class<? extends Activity> screen : java.util.List.of(SettingsActivity.class, SettingProfileActivity.class)) {
			Host.start();
			Host.login("mei@example.com", "meimei123");
			String token = SettingsPrefs.getAccessToken(app);
			Activity settings = Host.launch(screen, new Intent());
			settings.findViewById(R.id.logout_layout).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
			Host.idle(1500);

			assertNull(SettingsPrefs.getUserId(app));
			// The token saved before logout must be unknown to the server afterwards, so logout
			// also reaches the server and not only the local settings.
			assertNull(Host.server.store.userOfToken(token));
			assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
			// After logout the settings screen starts main, and main then starts the landing
			// because no one is logged in.
			Activity main = Host.follow(settings);
			assertTrue(main instanceof MainActivity);
			assertTrue(Host.follow(main) instanceof NoLoginActivityNew);
		}
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The login screen's button for a sign-in service, tapped: the web screen it opens. */
	private static WebActivity openSignIn(int button) throws Exception {
		// The sign-in buttons live on the login screen, which needs the auth code fetched first,
		// as in the other tests.
		AuthApi.fetchAuthCode();
		LoginActivity login = Host.launch(LoginActivity.class, new Intent());
		login.findViewById(button).performClick();
		return (WebActivity) Host.follow(login);
	}

	/** A first sign-in of a new (female) third-party account: the screen it leads to. */
	private static NoBindWeiboActivity firstSignIn(int button, String account) throws Exception {
		WebActivity web = openSignIn(button);
		signIn(web, account, "f");
		return (NoBindWeiboActivity) Host.follow(web);
	}

	/**
	 * Signs in on the stand-in's page as the user would (its form sends the account and gender), then
	 * has the web view arrive where the page sends it (Robolectric's WebView loads nothing itself).
	 */
	private static void signIn(WebActivity web, String account, String gender) throws Exception {
		WebView view = (WebView) web.findViewById(R.id.web);
		ShadowWebView shadow = shadowOf(view);
		// The web view's last URL already has a query, so the account and the gender are appended
		// with "&".
		String form = shadow.getLastLoadedUrl() + "&account=" + URLEncoder.encode(account, "UTF-8") + "&gender=" + gender;
		String page;
		// Fetches the page over a real connection to the local server, since the web view never
		// loads it.
		try (InputStream in = new URL(form).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		int start = page.indexOf("url=") + 4;
		String next = page.substring(start, page.indexOf('"', start)).replace("&amp;", "&");
		// Reporting the finished page is how the app's web client notices the callback and signs
		// in.
		shadow.getWebViewClient().onPageFinished(view, next);
	}
}
