/*
 * Click handler that posts a stats event, then sends the login activity's own intent to the web
 * screen. The connect/auth URL with type=weibo goes in the "uri" extra, and cancelClosing is
 * called before starting it.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.stats.StatsReporter;

final class LoginWeiboClickListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginWeiboClickListener(LoginActivity loginActivity) {
	activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
	
	// The event payload is a fixed JSON string naming the connect type.
	StatsReporter.postEvent(activity, "connection_button_touched" , "{\"type\":\"weibo\"}");
	
	Intent intent = activity.getIntent();
	intent.setClass(activity.getApplicationContext(), WebActivity.class);
	String url = ApiUtils.buildUrl("connect/auth");
	url += "?type=weibo";
	intent.putExtra("uri", url);
	LoginActivity.cancelClosing(activity);
	activity.startActivity(intent);
    }

}
