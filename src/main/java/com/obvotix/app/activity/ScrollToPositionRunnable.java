/*
 * Runnable that scrolls MainHotActivity's scroll view to the vertical offset fixed at
 * construction, with x kept at 0.
 */
package com.obvotix.app.activity;

final class ScrollToPositionRunnable implements Runnable {
    private final int scrollY;
    private MainHotActivity activity;

    ScrollToPositionRunnable(MainHotActivity activity, int scrollY) {
        this.activity = activity;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        this.activity.scrollView.scrollTo(0, this.scrollY);
    }
}
