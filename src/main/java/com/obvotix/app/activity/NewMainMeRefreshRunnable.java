/*
 * Runnable wrapper that calls NewMainMeActivity.fetchProfileStats for its activity, so the fetch
 * can run on a thread or handler.
 */
package com.obvotix.app.activity;

final class NewMainMeRefreshRunnable implements Runnable {
    private NewMainMeActivity activity;

    NewMainMeRefreshRunnable(NewMainMeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        NewMainMeActivity.fetchProfileStats(activity);
    }
}
