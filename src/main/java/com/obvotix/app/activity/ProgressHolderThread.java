/*
 * Runs logout on a separate thread, for the activity held by the given LogoutClickListener.
 */
package com.obvotix.app.activity;

final class ProgressHolderThread extends Thread {

    private LogoutClickListener holder;
    
    ProgressHolderThread(LogoutClickListener holder) {
	this.holder = holder;
    }
    
    public void run() {
	holder.activity.logout();
    }
}
