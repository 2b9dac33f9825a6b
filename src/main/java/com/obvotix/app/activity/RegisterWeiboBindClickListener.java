/*
 * Starts sign-in with type weibo: it logs the tap, saves the preference, then opens WebActivity on
 * the connect/auth URL.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.stats.StatsReporter;

final class RegisterWeiboBindClickListener implements View.OnClickListener {
  private RegisterActivity activity;

  RegisterWeiboBindClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    StatsReporter.postEvent(activity, "connection_button_touched", "{\"type\":\"weibo\"}");
    // The activity's own intent is retargeted in place, so its existing extras go along to
    // WebActivity.
    Intent intent = activity.getIntent();
    intent.setClass(activity.getApplicationContext(), WebActivity.class);
    intent.putExtra("uri", ApiUtils.buildUrl("connect/auth") + "?type=" + "weibo");
    activity.savePreference();
    activity.startActivity(intent);
  }
}
