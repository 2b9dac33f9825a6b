/*
 * Click handler that closes the AtMeActivity it was built with by calling finish on it.
 */
package com.obvotix.app.activity;

import android.view.View;

final class AtMeCloseClickListener implements View.OnClickListener {
    private AtMeActivity activity;

    AtMeCloseClickListener(AtMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
