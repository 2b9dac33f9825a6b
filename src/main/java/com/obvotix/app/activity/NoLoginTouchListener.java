/*
 * Touch listener that reports every touch as handled, so the view it is set on does no further
 * processing of touches.
 */
package com.obvotix.app.activity;

import android.view.MotionEvent;
import android.view.View;

final class NoLoginTouchListener implements android.view.View.OnTouchListener {

    NoLoginTouchListener(NoLoginActivityNew nologinactivitynew) {
        activity = nologinactivitynew;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }

    private NoLoginActivityNew activity;
}
