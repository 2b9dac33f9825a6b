/*
 * Calls loadJoinedGroups on the activity held by its RefreshClickListener, which runs this on a
 * new Thread.
 */
package com.obvotix.app.activity;

final class RefreshRunnable implements Runnable {
    public final void run() {
        this.listener.activity.loadJoinedGroups();
        return;
    }

    RefreshRunnable(RefreshClickListener listener) {
        super();
        this.listener = listener;
    }

    private RefreshClickListener listener;
}
