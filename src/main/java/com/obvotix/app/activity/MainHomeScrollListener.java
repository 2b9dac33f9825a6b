/*
 * Loads the next home feed page when the list is scrolled to its end. The last cached item's
 * twitterId serves as the cursor.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.AbsListView;

import com.obvotix.app.FeedCache;
import com.obvotix.app.model.Tweet;

final class MainHomeScrollListener implements AbsListView.OnScrollListener {
  
  private MainHomeActivity activity;

  MainHomeScrollListener(MainHomeActivity mainHomeActivity) {
    activity = mainHomeActivity;
  }

  @Override
  public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // For example, a first visible row of 10 plus 5 visible rows equals 15 in total, so the end is
    // reached. The flags block a repeat while a load runs, after the last page, and on the first
    // page.
    if (firstVisibleItem + visibleItemCount == totalItemCount && !activity.loading
        && !activity.noMoreData && !activity.firstPage) {
      int productCount = FeedCache.favoriteItems.size();
      if (productCount > 0) {
        // loading is set before the task starts, so the many onScroll calls that follow cannot
        // start a second request.
        activity.loading = true;
        activity.footerView.setVisibility(View.VISIBLE);
        Tweet item = (Tweet) (FeedCache.favoriteItems.get(productCount - 1));

        new MainHomeLoadTask(activity).execute(new String[]{item.twitterId, "0"});
      }
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) { }
}
