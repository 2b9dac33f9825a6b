/*
 * Popup option that switches the search screen to goods mode. It sets the mode label's text and
 * color, stores SEARCH_FOR_GOODS in the static searchMode, reruns the search with the current
 * keyword and closes the popup.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.PopupWindow;

final class SearchBaoBeiClickListener implements android.view.View.OnClickListener {

    SearchBaoBeiClickListener(SearchActivity searchactivity, PopupWindow popupwindow) {
        activity = searchactivity;
        popup = popupwindow;
    }

    @Override
    public final void onClick(View view) {
        activity.valueText.setText("\u641C\u5B9D\u8D1D");
        activity.valueText.setTextColor(-39271);
        // Set before search is called, so that search runs in the new mode.
        SearchActivity.searchMode = SearchActivity.SEARCH_FOR_GOODS;
        if(activity.keywordInput.getText().toString().trim() != null)
            SearchActivity.search(activity, activity.keywordInput.getText().toString());
        popup.dismiss();
    }

    private SearchActivity activity;
    private final PopupWindow popup;
}
