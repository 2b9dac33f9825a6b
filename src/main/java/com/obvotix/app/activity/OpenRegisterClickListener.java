/*
 * Opens RegisterActivity for a result under request code 1001, so the outcome returns to
 * NoLoginActivityNew's onActivityResult.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

final class OpenRegisterClickListener implements View.OnClickListener {
    private NoLoginActivityNew loginActivity;

    OpenRegisterClickListener(NoLoginActivityNew nlan) {
        loginActivity = nlan;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(loginActivity, RegisterActivity.class);
        loginActivity.startActivityForResult(intent, 1001);
    }
}
