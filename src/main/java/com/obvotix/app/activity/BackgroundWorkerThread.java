/*
 * Thread that calls logout on the activity held by the given LogoutClickListener2, so the call
 * runs off the thread that starts it.
 */
package com.obvotix.app.activity;

final class BackgroundWorkerThread extends Thread {
    private LogoutClickListener2 holder;

    BackgroundWorkerThread(LogoutClickListener2 holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.activity.logout();
    }
}
