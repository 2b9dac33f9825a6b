/*
 * Starts the QZone login flow: it logs a stats event, then sends the activity's own launch intent,
 * retargeted to WebActivity, with the connect/auth URL for type qzone.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.stats.StatsReporter;

final class QzoneLoginClickListener implements View.OnClickListener {
	public void onClick(View v) {
		StatsReporter.postEvent(this.activity, "connection_button_touched", "{\"type\":\"qzone\"}");
		// Reusing getIntent keeps whatever extras the login screen was started with; cancelClosing
		// is called before the new activity starts.
		Intent oauthDataReceiver = this.activity.getIntent();
		oauthDataReceiver.setClass(this.activity.getApplicationContext(), WebActivity.class);
		oauthDataReceiver.putExtra("uri", new StringBuilder(String.valueOf(ApiUtils.buildUrl("connect/auth"))).append("?type=qzone").toString());
		LoginActivity.cancelClosing(this.activity);
		
		this.activity.startActivity(oauthDataReceiver);
		return;
	}
	
	QzoneLoginClickListener(LoginActivity activity) {
	super();
	this.activity = activity;
}

	private LoginActivity activity;
}
