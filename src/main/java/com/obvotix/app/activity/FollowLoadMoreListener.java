/*
 * Scroll listener for FollowActivity. Once the last row is visible and neither followingLoading
 * nor hasMore is set, it starts one of three load tasks, chosen by currentMode.
 */
package com.obvotix.app.activity;

import android.widget.AbsListView;

final class FollowLoadMoreListener implements AbsListView.OnScrollListener {
    private FollowActivity activity;

    FollowLoadMoreListener(FollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requires the list to be scrolled to its end, e.g. first index 12 plus 8 visible rows
        // equals 20 items.
        if(firstVisibleItem + visibleItemCount == totalItemCount && !this.activity.followingLoading && !this.activity.hasMore) {
            // Mode 1000001 runs FollowLoadTask and mode 1000002 runs FollowRefreshTask. Both then
            // set followingLoading, so later scroll events skip this block until it is cleared.
            if(this.activity.currentMode == 1000001) {
                this.activity.followingEnded = false;
                (new FollowLoadTask(this.activity)).execute(new Void[0]);
                this.activity.followingLoading = true;
            } else if(this.activity.currentMode == 1000002) {
                this.activity.followersEnded = false;
                (new FollowRefreshTask(this.activity)).execute(new Void[0]);
                this.activity.followingLoading = true;
            } else if(this.activity.currentMode == 1000003 && !this.activity.likedEnded) {
                this.activity.followersLoading = true;
                this.activity.likedLoading = false;
                (new FollowLoadTask2(this.activity)).execute(new Void[0]);
            }

        }
    }
}
