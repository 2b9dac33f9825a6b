/*
 * Loads the next page of the current photo tab when the list is scrolled to its last item. Tab
 * codes 10001, 10002 and 10003 map to the "hot", "latest" and "my" feeds, and a tab is skipped
 * once its end flag is set.
 */
package com.obvotix.app.activity;

import android.widget.AbsListView;

final class PhotoScrollListener implements AbsListView.OnScrollListener {
    private TogetherPhotoActivity photoActivity;

    PhotoScrollListener(TogetherPhotoActivity activity) {
        photoActivity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last item is on screen: with 30 items, the first visible at 25 and 5
        // visible, 25 + 5 equals 30.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // pendingRefresh is set before each task starts, so repeated scroll callbacks start no
            // second load until TogetherPhotoHandler clears it.
            if (photoActivity.pendingRefresh || photoActivity.refreshing) {
                return;
            }

            if (photoActivity.currentTab == 10001 && !photoActivity.hotEnd) {
                photoActivity.pendingRefresh = true;
                new PhotoLoadTask(photoActivity).execute(new String[] {
                    "hot"
                });
            } else if (photoActivity.currentTab == 10002 && !photoActivity.newEnd) {
                photoActivity.pendingRefresh = true;
                new PhotoLoadTask(photoActivity).execute(new String[] {
                    "latest"
                });
            } else if (photoActivity.currentTab == 10003 && !photoActivity.myEnd) {
                photoActivity.pendingRefresh = true;
                new PhotoLoadTask(photoActivity).execute(new String[] {
                    "my"
                });
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {

    }
}
