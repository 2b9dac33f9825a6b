/*
 * Calls unfollowUser with the activity's current userId on whatever thread runs it.
 */
package com.obvotix.app.activity;

final class HerProfileRefreshRunnable implements Runnable {

    private HerProfileActiviy activity;

    HerProfileRefreshRunnable(HerProfileActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.unfollowUser(activity.userId);
    }
}
