/*
 * Loads more results when the list is scrolled to its last row in SEARCH_FOR_WORD mode, and hides
 * the keyboard on every scroll state change.
 */
package com.obvotix.app.activity;

import android.widget.AbsListView;

final class SearchScrollListener implements android.widget.AbsListView.OnScrollListener {

    SearchScrollListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        // This is the index of the last visible row: for example, first row 10 with 8 visible
        // gives 17.
        activity.wordOffset = (i + j) - 1;
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        // More results load only in SEARCH_FOR_WORD mode, when scrolling is idle and the last visible
        // row equals goodsOffset.
        if(activity.wordOffset == activity.goodsOffset && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && SearchActivity.searchMode == SearchActivity.SEARCH_FOR_WORD)
            if(SearchActivity.noMoreResults) {
                activity.setFooterState(2);
            } else {
                // The activity's lock wraps the footer change, the refresh flag and the task
                // start, so they happen as one step relative to other code holding the same lock.
                synchronized(activity.lock) {
                    activity.setFooterState(1);
                    SearchActivity.setRefreshing();
                    // The query is the raw keyword text, not trimmed.
                    new SearchSubmitTask(activity).execute(new String[] {
                        activity.keywordInput.getText().toString()
                    });
                }
            }
        if(activity.inputMethodManager.isActive())
            activity.inputMethodManager.hideSoftInputFromWindow(abslistview.getWindowToken(), 0);
    }

    private SearchActivity activity;
}
