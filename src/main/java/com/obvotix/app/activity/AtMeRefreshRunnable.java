/*
 * Runs AtMeActivity.loadAtMePage for the activity that the owning click listener holds, reaching
 * it through owner.activity.
 */
package com.obvotix.app.activity;

final class AtMeRefreshRunnable implements Runnable {
    public final void run() {
        AtMeActivity.loadAtMePage(this.owner.activity);
        return;
    }

    AtMeRefreshRunnable(AtMeRefreshClickListener owner) {
        super();
        this.owner = owner;
    }

    private AtMeRefreshClickListener owner;
}
