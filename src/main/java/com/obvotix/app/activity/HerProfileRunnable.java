/*
 * Runnable that, when run, asks the profile activity to follow the user whose id it holds, reading
 * userId at run time rather than at construction.
 */
package com.obvotix.app.activity;

final class HerProfileRunnable implements Runnable {

    private HerProfileActiviy activity;

    HerProfileRunnable(HerProfileActiviy activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	activity.followUser(activity.userId);
    }

}
