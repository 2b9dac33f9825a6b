/*
 * Click handler that closes the MainInviteActivity it was created for by calling finish, with no
 * other cleanup.
 */
package com.obvotix.app.activity;

import android.view.View;

final class MainInviteCloseClickListener implements View.OnClickListener {
    private MainInviteActivity activity;

    MainInviteCloseClickListener(MainInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
