/*
 * Turns registration status codes sent to RegisterActivity into short toasts. Code 1000 welcomes
 * the user by savedNickname. Codes 1001 to 1005 show resource strings for the email refusal,
 * nickname refusal, busy server, failed registration and network error.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvotix.R;

final class RegisterMessageHandler extends Handler {
  private RegisterActivity activity;

  RegisterMessageHandler(RegisterActivity activity) {
    this.activity = activity;
  }
  
  public final void handleMessage(Message message) {
    switch(message.what) {
    case 1005:
      Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.network_error_hint),
          Toast.LENGTH_SHORT).show();
      break;
    case 1004:
      Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.registerfail),
          Toast.LENGTH_SHORT).show();
      break;
    case 1000:
      // savedNickname must be set before code 1000 arrives, because it is read when the toast is
      // built.
      Toast.makeText(activity.getBaseContext(), activity.savedNickname + "，欢迎加入悦购！", Toast.LENGTH_SHORT).show();
      break;
    case 1003:
      Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.serverbusy),
          Toast.LENGTH_SHORT).show();
      break;
    case 1001:
      Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.register_eamildisable),
          Toast.LENGTH_SHORT).show();
      break;
    case 1002:
      Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.register_nicknamedisable),
          Toast.LENGTH_SHORT).show();
      break;
    // Other codes show nothing, and every message still goes on to the base handler.
    default:
      break;
    }
    super.handleMessage(message);
  }
}
