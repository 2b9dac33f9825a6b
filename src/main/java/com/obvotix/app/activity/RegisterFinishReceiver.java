/*
 * Broadcast receiver that finishes RegisterActivity on any broadcast it is registered for,
 * ignoring the intent's action and extras.
 */
package com.obvotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RegisterFinishReceiver extends BroadcastReceiver {
  
  private RegisterActivity activity;

  RegisterFinishReceiver(RegisterActivity activity) {
    this.activity = activity;
  }
  public final void onReceive(Context context, Intent intent) {
    activity.finish();
  }
}
