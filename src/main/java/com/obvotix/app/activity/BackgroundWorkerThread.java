package com.obvotix.app.activity;

/**
 * Runs the owner's background work on a new thread.
 */
final class BackgroundWorkerThread extends Thread {
    private BackgroundWorkerStarter holder;

    BackgroundWorkerThread(BackgroundWorkerStarter holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.owner.doBackgroundWork();
    }
}
