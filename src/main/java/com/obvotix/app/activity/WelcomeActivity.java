/*
 * Shows a full-screen splash image and hands off to SplashTimerTask after 1.5 seconds.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvotix.R;

import java.util.Timer;

public class WelcomeActivity extends Activity {
    /**
     * 欢迎页，几秒
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        ViewGroup.LayoutParams pa = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        view.setLayoutParams(pa);
        // FIT_XY stretches the drawable to fill the view, ignoring its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(R.drawable.welcome_bg);
        setContentView(view);
        SplashTimerTask dtt = new SplashTimerTask(this);
        Timer t = new Timer();
        // The delay is 1500 ms, and the task runs on the Timer's own background thread, not on the
        // UI thread.
        t.schedule(dtt, 1500L);
        return;
    }
}
