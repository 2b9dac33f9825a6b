/*
 * Starts loading the next page of joined groups once the list is scrolled to its end, but only
 * while more data exists and no joined-groups load is running.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.AbsListView;

import com.obvotix.app.helper.Logger;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final MyZazhisheActivity activity;

    public void onScroll(AbsListView v, int from, int current, int to) {
        // First visible index plus visible count equals the total only when the last row is on
        // screen, e.g. 10 + 5 == 15.
        if (from + current == to) {
            Logger.log( "test", new StringBuilder("test listScrollListener haveData: ").append(this.activity.hasMore).append(":").append(this.activity.loading).toString());
            boolean hasMore = this.activity.hasMore;
            // Shows the load-more footer and hides the no-data view before the background load
            // starts.
            if (!this.activity.loadingJoined & hasMore) {
                this.activity.loadMoreView.setVisibility(View.VISIBLE);
                this.activity.noDataView.setVisibility(View.GONE);
                new Thread(new ZazhisheRunnable(this)).start();
                return;
            }
            return;
        }
        return;
    }

    public void onScrollStateChanged(AbsListView v, int status) {
    }

    LoadMoreScrollListener(MyZazhisheActivity activity) {
        super();
        this.activity = activity;
    }
}
