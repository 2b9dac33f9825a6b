/*
 * Drives a Robolectric run the way the Android host would around the app. start() resets the
 * shared ApiServer and process-wide state, and tests call it first. launch and follow bring
 * activities up from intents, and follow uses the starts the app records. idle and later turn the
 * paused main looper while worker threads finish. login() chains these steps in the app's order.
 * texts and find walk a view tree depth first, parent before children, which is the order the
 * tests compare against.
 */
package com.obvotix.app;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.obvotix.R;
import com.obvotix.app.activity.LoginActivity;
import com.obvotix.app.helper.AuthApi;
import com.obvotix.stub.ApiServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a run, as Android does it around the app: the API server stand-in, activity
 * starts followed from the intents the app sends, and the main looper turned while work finishes.
 */
public final class Host {
	/** The server stand-in of the current run. */
	public static ApiServer server;

	/** Starts (or resets) the server stand-in and readies the Robolectric host. */
	public static ApiServer start() throws Exception {
		// The server is kept in a static field so that tests reach its store through Host.server
		// after start().
		server = ApiServer.shared();
		// A new run starts as a fresh install: no stored user, empty feed lists.
		Application app = RuntimeEnvironment.getApplication();
		// Clearing the stored user id means screens launched after this behave as logged out until
		// login() runs.
		SettingsPrefs.setUserId(app, null);
		// Reflection clears every public static List field of FeedCache, so a list added there
		// later is reset without changing this loop; instance fields and fields of other types are
		// left alone.
		for (Field list : FeedCache.class.getFields()) {
			if (List.class.isAssignableFrom(list.getType()) && Modifier.isStatic(list.getModifiers())) {
				((List<?>) list.get(null)).clear();
			}
		}
		// An uncaught exception on a worker thread should fail the run, not end the JVM through the app's crash handler.
		Thread.setDefaultUncaughtExceptionHandler(null);
		// A phone's screen is a touch screen: its windows are in touch mode, no row is selected.
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		// Robolectric's activity thread has no system context for the SDK-sandbox check of a nested
		// (TabActivity) launch: run with that check off, as devices without the sandbox do.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags(
				(name, flag) -> !Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT.equals(name) && flag.test(new FeatureFlagsImpl())));
		return server;
	}

	/**
	 * Logs in as the app does: the access token fetched as at the start, then the login screen
	 * filled in and submitted. Returns the login screen.
	 */
	public static LoginActivity login(String email, String password) throws Exception {
		// The code is fetched on the test thread before the login screen exists, in the order the
		// app uses at startup.
		AuthApi.fetchAuthCode();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_email_text)).setText(email);
		((EditText) login.findViewById(R.id.login_passward_text)).setText(password);
		// The click returns before the response is handled, so idle(1500) gives the request and
		// the tasks it posts back to the main looper time to finish before login() returns.
		login.findViewById(R.id.login_btn_login).performClick();
		idle(1500);
		return login;
	}

	/** Turns the main looper for a while, its clock keeping pace, so that worker threads and the tasks they post finish. */
	public static void idle(long millis) throws InterruptedException {
		// Wall-clock time bounds the loop because worker threads run in real time, while each
		// round moves the looper clock by at least 50 ms; idle(1500) makes about 30 rounds. The
		// do-while runs once even for idle(0), so tasks already due still run.
		long end = System.currentTimeMillis() + millis;
		do {
			later(50);
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * Lets the main looper's clock run ahead by millis, running its tasks as they fall due; each
	 * task moves the clock on a little, so a task that posts itself again at once can't hold it.
	 */
	public static void later(long millis) {
		// The main looper is paused, so its clock moves only when it is advanced here.
		ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
		long until = SystemClock.uptimeMillis() + millis;
		// A zero time means nothing is queued and ends the loop. The time is read again each
		// round, so tasks posted during the loop that fall due by until run as well, in time
		// order.
		for (Duration next = looper.getNextScheduledTaskTime(); !next.isZero() && next.toMillis() <= until; next = looper.getNextScheduledTaskTime()) {
			looper.runOneTask();
			// The 1 ms step makes a task that reposts itself with no delay fall due later each
			// round, so it stops once its time passes until, after at most about millis + 1 runs.
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		}
		// The rest of the span is added at once, so the clock always ends at or past until; if
		// many tasks already pushed it further, it stays where it is.
		if (SystemClock.uptimeMillis() < until) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
		}
	}

	/** The texts the user sees under a view, in screen order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Invisible and gone subtrees contribute nothing, so hidden labels never appear in the
		// lists that tests expect.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Buttons and EditTexts extend TextView, so their texts are collected too; empty texts are
		// skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			// Only laid-out children exist here, so a ListView yields only the rows currently on
			// screen, never the scrolled-off ones.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** The views of a type under a view, in screen order. */
	public static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> out = new ArrayList<T>();
		// Unlike texts(), visibility is not checked, so hidden views of the type are returned too,
		// and the starting view itself when it matches.
		if (type.isInstance(view)) {
			out.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return out;
	}

	/**
	 * setup() takes the activity through create, start, postCreate, resume and visible, so it
	 * comes back resumed with its content view attached to a window; the intent becomes its
	 * getIntent().
	 */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one asked for last, as the system would. */
	public static Activity follow(Activity from) throws Exception {
		// Taking the intent consumes that recorded start, so a second call does not return the
		// same one again.
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		// The new activity is launched with the same intent, so the extras reach it; an implicit
		// intent has no component, and getComponent() is then null.
		return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}
}
