/*
 * Launches the app from its manifest launcher intent and walks the activities it starts until one
 * stays, then prints that screen's texts and saves a PNG of it. Host supplies the server, the
 * launch, the following of started activities and the looper idling. NATIVE graphics mode is what
 * makes the draw produce real pixels.
 */
package com.obvotix.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app as Android does, from the manifest's application and
 * launcher activity, against the server stand-in on a free loopback port, through the splash into
 * MainActivity and the screen it opens; prints the texts on screen and writes target/screen.png.
 * Not a test (its name doesn't end in Test): run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		Host.start();
		System.out.println("server stand-in: " + Host.server.base());
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Host.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		System.out.println("splash: " + screen.getClass().getSimpleName());
		Thread.sleep(1700);
		// If the first screen is not finishing after the wait, the loop is skipped, and that
		// screen is the one printed and captured.
		while (screen.isFinishing()) {
			screen = Host.follow(screen);
			System.out.println("started: " + screen.getClass().getSimpleName());
		}
		Host.idle(3000);
		System.out.println("on screen: " + Host.texts(screen.getWindow().getDecorView()));
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}
}
