/*
 * Scrolls the activity's scrollView to the stored vertical offset when run, always at horizontal
 * position 0.
 */
package com.obvotix.app.activity;

final class ScrollRunnable implements Runnable {

    private MeilishuoWeiXingActivity activity;
    private final int scrollY;

    ScrollRunnable(MeilishuoWeiXingActivity activity, int scrollY) {
        this.activity = activity;
        this.scrollY = scrollY;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, scrollY);
    }

}
