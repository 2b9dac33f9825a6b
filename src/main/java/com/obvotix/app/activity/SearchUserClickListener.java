/*
 * Popup option that switches to SEARCH_FOR_WORD mode. It sets the mode label's text and color,
 * reruns the search with the current keyword and closes the popup.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.PopupWindow;

final class SearchUserClickListener implements android.view.View.OnClickListener {

    SearchUserClickListener(SearchActivity searchactivity, PopupWindow popupwindow) {
        activity = searchactivity;
        popup = popupwindow;
    }

    @Override
    public final void onClick(View view) {
        // The static mode is changed first, so both the search below and later loads from
        // SearchScrollListener use it.
        SearchActivity.searchMode = SearchActivity.SEARCH_FOR_WORD;
        activity.valueText.setText("\u641C\u7528\u6237");
        activity.valueText.setTextColor(-39271);
        if(activity.keywordInput.getText().toString().trim() != null)
            SearchActivity.search(activity, activity.keywordInput.getText().toString());
        popup.dismiss();
    }

    private SearchActivity activity;
    private final PopupWindow popup;
}
