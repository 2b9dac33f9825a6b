/*
 * Thread body that reloads conversations by calling SixinActivity.loadMessages for its activity.
 */
package com.obvotix.app.activity;

final class SixinReloadRunnable implements Runnable {
  
  private SixinActivity activity;

  SixinReloadRunnable(SixinActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    SixinActivity.loadMessages(activity);
  }
}
