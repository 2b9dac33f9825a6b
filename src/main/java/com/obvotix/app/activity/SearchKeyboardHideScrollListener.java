/*
 * Scroll listener that hides the soft keyboard whenever the list's scroll state changes while the
 * input method is active. Scroll positions themselves are ignored.
 */
package com.obvotix.app.activity;

import android.widget.AbsListView;

final class SearchKeyboardHideScrollListener implements android.widget.AbsListView.OnScrollListener {

    SearchKeyboardHideScrollListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        if(activity.inputMethodManager.isActive())
            activity.inputMethodManager.hideSoftInputFromWindow(abslistview.getWindowToken(), 0);
    }

    private SearchActivity activity;
}
