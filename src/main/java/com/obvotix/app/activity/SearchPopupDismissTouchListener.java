/*
 * Touch listener that closes the search mode popup if it is showing. It returns false, so the
 * touch still reaches the view's normal handling.
 */
package com.obvotix.app.activity;

import android.view.MotionEvent;
import android.view.View;

final class SearchPopupDismissTouchListener implements android.view.View.OnTouchListener {

    SearchPopupDismissTouchListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if(activity.popupWindow != null && activity.popupWindow.isShowing())
            activity.popupWindow.dismiss();
        return false;
    }

    private SearchActivity activity;
}
