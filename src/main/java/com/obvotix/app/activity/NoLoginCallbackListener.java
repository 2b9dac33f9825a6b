/*
 * Reacts to a callback status: status 0 passes the login activity to a static call, and every
 * other status is ignored.
 */
package com.obvotix.app.activity;

final class NoLoginCallbackListener implements com.a.a.b {
    private NoLoginActivityNew loginActivity;

    NoLoginCallbackListener(NoLoginActivityNew nlan) {
        loginActivity = nlan;
    }

    @Override
    public final void a(int status) {
        switch (status) {
            case 0:
                com.a.a.c.e(loginActivity);
                return;

            default:
                return;
        }
    }
}
