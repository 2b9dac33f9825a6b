/*
 * Text watcher on the search field: during each change it dismisses the search activity's popup if
 * it is showing. After the change it runs the activity's search with the full current text.
 */
package com.obvotix.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    private SearchActivity activity = null;
    SearchTextWatcher(SearchActivity activity) {
	this.activity = activity;
    }
    @Override
    public final void afterTextChanged(Editable editable) {
	String query = editable.toString();
	SearchActivity.search(activity, query);
    }

    @Override
    public final void beforeTextChanged(CharSequence s,
	    int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
	    int before, int count) {
	if(activity.popupWindow!=null&&activity.popupWindow.isShowing()){
	    activity.popupWindow.dismiss();
	}
    }

}
