/*
 * Thread that runs MainHotActivity.checkHasNew for its activity, off the thread that starts it.
 */
package com.obvotix.app.activity;

final class MainHotLoadThread extends Thread {
    private MainHotActivity activity;

    MainHotLoadThread(MainHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainHotActivity.checkHasNew(this.activity);
    }
}
