/*
 * Runnable whose run method just calls AtMeActivity.loadAtMePage for the activity given at
 * construction.
 */
package com.obvotix.app.activity;

final class AtMeReloadRunnable implements Runnable {
    private AtMeActivity activity;

    AtMeReloadRunnable(AtMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AtMeActivity.loadAtMePage(this.activity);
    }
}
