/*
 * Starts loading older tweets when the list is scrolled to its end, passing the id of the last
 * cached tweet.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.AbsListView;

import com.obvotix.app.FeedCache;
import com.obvotix.app.model.Tweet;

final class TwitterListScrollListener implements android.widget.AbsListView.OnScrollListener {

    TwitterListScrollListener(TwitterListActivity twitterlistactivity) {
        activity = twitterlistactivity;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        // at the end of the list: load items older than the last one shown
        if(i + j == k && !activity.busy && !activity.reachedEnd && !activity.loading) {
            int l = FeedCache.recentItems.size();
            if(l > 0) {
                // busy is set before the task starts, so further scroll callbacks do not start
                // another one.
                activity.busy = true;
                activity.footerView.setVisibility(View.VISIBLE);
                // The arguments are the last tweet's twitterId and "0"; with an empty cache no
                // request is made.
                new TwitterRefreshTask(activity).execute(new String[] {
                    ((Tweet)FeedCache.recentItems.get(l - 1)).twitterId, "0"
                });
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    private TwitterListActivity activity;
}
