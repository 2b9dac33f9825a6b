/*
 * Reloads joined groups from the first page when clicked, unless a load is already running.
 */
package com.obvotix.app.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    public void onClick(View v) {
        if (!this.activity.loading) {
            MyZazhisheActivity.resetType(this.activity);
            MyZazhisheActivity.resetHasMore(this.activity);
            MyZazhisheActivity.resetPage(this.activity);
            this.activity.loadMoreView.setVisibility(View.VISIBLE);
            this.activity.noDataView.setVisibility(View.GONE);
            // The list is cleared and redrawn on the UI thread before the background thread
            // starts, so an empty list with the load-more footer shows during the reload.
            this.activity.joinedGroups.clear();
            this.activity.joinedGroupAdapter.notifyDataSetChanged();
            new Thread(new RefreshRunnable(this)).start();
        }
        return;
    }

    RefreshClickListener(MyZazhisheActivity activity) {
        super();
        this.activity = activity;
    }

    final MyZazhisheActivity activity;
}
