/*
 * Thread body for loading more conversations: it calls SixinActivity.loadMessages on the scroll
 * listener's activity.
 */
package com.obvotix.app.activity;

final class SixinLoadMoreRunnable implements Runnable {
  private SixinScrollListener listener;

  SixinLoadMoreRunnable(SixinScrollListener listener) {
    this.listener = listener;
  }

  public final void run() {
    SixinActivity.loadMessages(listener.activity);
  }
}
