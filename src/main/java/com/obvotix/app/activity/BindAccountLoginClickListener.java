/*
 * Checks the login form on click. An empty email or password field shows a prompt toast and stops.
 * Otherwise a cancelable, indeterminate progress dialog is shown and stored on the activity, and
 * BindLoginTask starts.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.obvotix.R;

final class BindAccountLoginClickListener implements View.OnClickListener {
    private BindAccountActivity activity;

    BindAccountLoginClickListener(BindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Email is checked before password, so with both empty only the email prompt appears.
        // Whitespace counts as input, since only a length of 0 is rejected.
        if(this.activity.emailEditText.getText().toString().length() == 0) {
            Toast.makeText(this.activity.getBaseContext(), "请输入常用邮箱", Toast.LENGTH_SHORT).show();
        } else if(this.activity.passwordEditText.getText().toString().length() == 0) {
            Toast.makeText(this.activity.getBaseContext(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // Kept on the activity so BindAccountHandler can dismiss it later.
            this.activity.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getResources().getString(R.string.user_logining), true, true);
            (new BindLoginTask(this.activity)).execute(new Void[0]);
        }
    }
}
