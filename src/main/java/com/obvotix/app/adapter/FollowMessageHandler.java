/*
 * Turns follow result codes into short toasts over the screen's activity: 1000 and 1001 for follow
 * success and failure, 1002 and 1003 for unfollow success and failure, and 1004 for a network
 * error.
 */
package com.obvotix.app.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FollowMessageHandler extends Handler {

  private HerProfileScreen screen;

  FollowMessageHandler(HerProfileScreen screenIn) {
    this.screen = screenIn;
  }

  public void handleMessage(Message msg) {

    // Any other code is ignored without a toast.
    switch (msg.what) {
      case 1000:
        Toast.makeText(this.screen.activity, "关注成功", Toast.LENGTH_SHORT).show();
        break;
      case 1001:
        Toast.makeText(this.screen.activity, "关注失败", Toast.LENGTH_SHORT).show();
        break;
      case 1002:
        Toast.makeText(this.screen.activity, "取消关注成功", Toast.LENGTH_SHORT).show();
        break;
      case 1003:
        Toast.makeText(this.screen.activity, "取消关注失败", Toast.LENGTH_SHORT).show();
        break;
      case 1004:
        Toast.makeText(this.screen.activity, "网络不给力，请检查网络连接", Toast.LENGTH_SHORT).show();
    }
  }
}
