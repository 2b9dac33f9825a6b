package com.obvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obvotix.app.activity.MainActivity;
import com.obvotix.app.activity.NoLoginActivityNew;
import com.obvotix.app.views.FrameImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherShowsSplashThenTheLoggedOutLanding() throws Exception {
		Host.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Host.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		Thread.sleep(1700);
		Activity main = Host.follow(splash);
		assertTrue(splash.isFinishing());
		assertTrue(main instanceof MainActivity);
		Activity landing = Host.follow(main);
		assertTrue(landing instanceof NoLoginActivityNew);
		Host.idle(3000);

		List<String> texts = Host.texts(landing.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("衣服") && texts.contains("鞋子"));
		assertFalse(Host.find(landing.getWindow().getDecorView(), FrameImageView.class).isEmpty());
		assertEquals(1, Host.server.store.requests("1.0/oauth/access_token").size());
	}
}
