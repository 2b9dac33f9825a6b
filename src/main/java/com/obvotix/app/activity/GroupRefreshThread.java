/*
 * Calls unfollowGroup for the activity's current groupName on a separate thread.
 */
package com.obvotix.app.activity;

final class GroupRefreshThread extends Thread {

    private GroupMagaActivity activity;
    
    GroupRefreshThread(GroupMagaActivity act) {
	activity = act;
    }
    
    public void run() {
	activity.unfollowGroup(activity.groupName);
    }
}
