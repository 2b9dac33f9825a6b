/*
 * Wraps NewMainMeActivity.queryNewMessages in a Runnable so it can be posted or run on another
 * thread.
 */
package com.obvotix.app.activity;

final class MainMeUpdateRunnable implements Runnable {
    public final void run() {
        this.activity.queryNewMessages();
        return;
    }

    MainMeUpdateRunnable(NewMainMeActivity activity) {
        super();
        this.activity = activity;
    }

    private NewMainMeActivity activity;
}
