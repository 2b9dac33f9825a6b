/*
 * Close button handler that calls BindAccountActivity.deactivate on the activity and then finishes
 * it, in that order.
 */
package com.obvotix.app.activity;

import android.view.View;

final class BindAccountCloseClickListener implements View.OnClickListener {
    private BindAccountActivity activity;

    BindAccountCloseClickListener(BindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BindAccountActivity.deactivate(this.activity);
        this.activity.finish();
    }
}
