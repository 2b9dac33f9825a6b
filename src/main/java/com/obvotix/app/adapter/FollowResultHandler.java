/*
 * Closes the adapter's progress dialog for any message, then shows a follow or unfollow result
 * toast for the codes it recognises.
 */
package com.obvotix.app.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FollowResultHandler extends Handler {

  private RecommendFollowAdapter screen;

  FollowResultHandler(RecommendFollowAdapter screenIn) {
    this.screen = screenIn;
  }

  public void handleMessage(Message msg) {

    // The dialog is closed before the switch, so even an unrecognised code clears it.
    if (this.screen.progressDialog != null && this.screen.progressDialog.isShowing()) {
      this.screen.progressDialog.dismiss();
    }

    // Only 100, 101, 103 and 104 show a toast; 102 and every other code only dismiss the dialog.
    switch (msg.what) {
      case 100:
        Toast.makeText(this.screen.activity, "关注成功", Toast.LENGTH_SHORT).show();
        break;
      case 101:
        Toast.makeText(this.screen.activity, "关注失败", Toast.LENGTH_SHORT).show();
        break;
      case 103:
        Toast.makeText(this.screen.activity, "取消关注成功", Toast.LENGTH_SHORT).show();
        break;
      case 104:
        Toast.makeText(this.screen.activity, "取消关注失败", Toast.LENGTH_SHORT).show();
        break;
    }

  }
}
