/*
 * Runs TrafficTask after a 60-second delay and then every 60 seconds, replacing the timer on each
 * start. TrafficHandler divides trafficBytes by 1048576 for its toast with integer division, so
 * 3,500,000 bytes shows as 3M.
 */
package com.obvotix.app;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Timer;

public class TrafficService extends Service {
	private Timer trafficTimer;
	Handler trafficHandler = new TrafficHandler(this);
	long trafficBytes;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		trafficTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Cancelling the old timer first keeps repeated starts from running several tasks side by
		// side.
		if (trafficTimer != null) {
			trafficTimer.cancel();
		}
		trafficTimer = new Timer();
		trafficTimer.schedule(new TrafficTask(this), 60000, 60000);
		super.onStart(intent, startId);
	}
}
