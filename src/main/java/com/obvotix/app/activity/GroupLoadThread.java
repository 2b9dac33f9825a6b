/*
 * Calls followGroup for the activity's current groupName on a separate thread.
 */
package com.obvotix.app.activity;

final class GroupLoadThread extends Thread {

    private GroupMagaActivity activity;
    
    GroupLoadThread(GroupMagaActivity act) {
	activity = act;
    }
    
    public void run() {
	activity.followGroup(activity.groupName);
    }
}
