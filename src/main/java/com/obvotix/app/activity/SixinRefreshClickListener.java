/*
 * Refresh button of the message list. Unless a load is running, it resets paging, loading and
 * has-more state, clears the list, and starts a reload thread.
 */
package com.obvotix.app.activity;

import android.view.View;

final class SixinRefreshClickListener implements View.OnClickListener {
  final SixinActivity activity;
  
  SixinRefreshClickListener(SixinActivity activity) {
    this.activity = activity;
  }
  
  public final void onClick(View v) {
    if(!activity.loading) {
      SixinActivity.resetPage(activity);
      SixinActivity.resetLoading(activity);
      SixinActivity.resetHasMore(activity);
      activity.loadMoreView.setVisibility(View.VISIBLE);
      activity.noDataView.setVisibility(View.GONE);
      // The list is cleared and redrawn first, so only the loading footer shows while the reload
      // runs.
      activity.messages.clear();
      activity.adapter.notifyDataSetChanged();
      new Thread(new SixinRefreshRunnable(this)).start();
    }
  }
}
