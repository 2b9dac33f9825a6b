package com.obvotix.app;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows a toast with the traffic used so far.
 *
 */
final class TrafficHandler extends Handler {
	
	/** Parent service for communication. */
	private TrafficService service;

	/**
	 * Creates a new traffic handler.
	 * @param aService - parent traffic service
	 */
	TrafficHandler(TrafficService aService) {
		this.service = aService;
	}
	
	@Override
	public final void handleMessage(Message msg) {
			
		// Integer division shows whole megabytes, rounded down; e.g. 3,500,000 bytes shows 3M.
		Toast.makeText(service.getApplicationContext(), "你已使用："+this.service.trafficBytes/(1024*1024)+"M流量", Toast.LENGTH_SHORT).show();					
		super.handleMessage(msg);
	}

}
