/*
 * Scroll listener that starts loading more mentions once the list is scrolled to its last item. It
 * keeps at most one loader thread of its own running at a time.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.AbsListView;

import com.obvotix.app.helper.Logger;

final class AtMeScrollListener implements AbsListView.OnScrollListener {
    final AtMeActivity activity;
    /**
     * Last loader thread started here. It is checked with isAlive, so a new one starts only after
     * the previous one has ended.
     */
    private Thread loader;

    AtMeScrollListener(AtMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int sIndex, int vcount, int icount) {
        // True when the last visible row is the last item, e.g. first index 10 plus 5 visible rows
        // equals 15 items.
        if(sIndex + vcount == icount) {
            Logger.log("test", "test listScrollListener haveData: " + this.activity.hasMore + ":" + this.activity.loadingMentions);
            boolean hasMore = this.activity.hasMore;
            // Loads only when loadingMentions is false, hasMore is true and no loader thread from
            // this listener is still alive.
            if(!this.activity.loadingMentions & hasMore && (this.loader == null || !this.loader.isAlive())) {
                this.activity.loadMoreView.setVisibility(View.VISIBLE);
                this.activity.noDataView.setVisibility(View.GONE);
                this.loader = new Thread(new AtMeRefreshRunnable2(this));
                this.loader.start();
            }
        }

    }
}
