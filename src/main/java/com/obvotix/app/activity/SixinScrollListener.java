/*
 * Loads more private-message conversations on a background thread when the list is scrolled to its
 * end.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.AbsListView;

import com.obvotix.app.helper.Logger;

final class SixinScrollListener implements AbsListView.OnScrollListener {
  final SixinActivity activity;
  /**
   * The last load thread started; a new one starts only after it has finished.
   */
  private Thread loader;

  SixinScrollListener(SixinActivity activity) {
    this.activity = activity;
  }

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if((firstVisibleItem + visibleItemCount) == totalItemCount) {
      Logger.log("test", "test listScrollListener haveData: " + activity.hasMore + ":" + activity.loading);
      // Needs more data, no load in progress and no live loader, so repeated onScroll calls at the
      // end start just one thread.
      if(activity.hasMore&&!activity.loading&&(loader == null || !loader.isAlive())) {
        activity.loadMoreView.setVisibility(View.VISIBLE);
        activity.noDataView.setVisibility(View.GONE);
        loader = new Thread(new SixinLoadMoreRunnable(this));
        loader.start();
      }
    }
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState) { }

}
