/*
 * Offers two actions to the mention page. One opens the system wireless settings through the
 * stored context. The other reloads the web view with the activity's keyword on the UI thread.
 */
package com.obvotix.app.activity;

import android.content.Context;
import android.content.Intent;

//持有AddMetionActivity及其Context
///////////////////////////////////////////////////////////
final class MentionHelper {

	private AddMetionActivity activity;
	private Context context;

	public MentionHelper(AddMetionActivity addMetionActivity, Context baseContext) {
		context=null;
		activity = addMetionActivity;
		context = baseContext;
	}

	// 页面 set_network_tip.html 通过 NetTipPage 调用
	public void openNetSettingIntent() {
		context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}

	public void refreshPage() {
		// The load is posted to the UI thread because WebView calls belong there. A null keyword
		// loads nothing.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (activity.keyword != null) {
					activity.webView.loadUrl(activity.keyword);
				}
			}
		});
	}
	
}
