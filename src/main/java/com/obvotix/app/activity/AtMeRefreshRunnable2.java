/*
 * Runnable that, when run, calls AtMeActivity.loadAtMePage with the activity reached through the
 * stored scroll listener.
 */
package com.obvotix.app.activity;

final class AtMeRefreshRunnable2 implements Runnable {


    private AtMeScrollListener holder;
	 AtMeRefreshRunnable2(AtMeScrollListener onScrollListener) {
	  this.holder = onScrollListener;
	 }

	  public final void run() {
      AtMeActivity.loadAtMePage(this.holder.activity);
	  }
}
