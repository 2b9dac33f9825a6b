/*
 * Back button of the private message list; it finishes SixinActivity.
 */
package com.obvotix.app.activity;

import android.view.View;

final class SixinBackClickListener implements View.OnClickListener {
  private SixinActivity activity;
  
  SixinBackClickListener(SixinActivity activity) {
    this.activity = activity;
  }
  
  public final void onClick(View v) {
    activity.finish();
  }
}
