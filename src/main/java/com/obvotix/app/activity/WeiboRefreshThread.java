/*
 * Thread that calls registerAndLogin on the NoBindWeiboActivity it holds, keeping that call off
 * the UI thread.
 */
package com.obvotix.app.activity;

final class WeiboRefreshThread extends Thread {

    private NoBindWeiboActivity activity;

    WeiboRefreshThread(NoBindWeiboActivity noBindWeiboActivity) {
        this.activity = noBindWeiboActivity;
    }

    public final void run() {
        this.activity.registerAndLogin();
    }
}
