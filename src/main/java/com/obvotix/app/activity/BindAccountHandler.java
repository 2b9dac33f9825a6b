/*
 * Reacts on the main thread to the result of binding an account. Code 1000 moves on to the next
 * screen, 1001 shows the invalid username and password toast and closes the progress dialog, and
 * 1002 shows the network error toast. Codes other than these three only reach super.handleMessage.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvotix.R;

final class BindAccountHandler extends Handler {
    private BindAccountActivity activity;

    BindAccountHandler(BindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Toast toast;
        switch(msg.what) {
        case 1000:
            // When fromWx is set, the activity's own intent is retargeted to
            // MeilishuoWeiXingActivity with its extras kept. The method then returns before
            // super.handleMessage.
            if(this.activity.fromWx) {
                Intent intent = this.activity.getIntent();
                intent.setClass(this.activity.getApplicationContext(), MeilishuoWeiXingActivity.class);
                // CLEAR_TOP finishes any activities above an existing instance of the target in
                // the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                BindAccountActivity.deactivate(this.activity);
                this.activity.startActivity(intent);
                return;
            } else {
                // Otherwise a welcome toast is shown, MainActivity is opened with CLEAR_TOP and
                // this activity finishes.
                toast = Toast.makeText(this.activity.getBaseContext(), this.activity.getResources().getString(R.string.dialog_welcome_text), Toast.LENGTH_SHORT);
                toast.show();
                Intent intent = new Intent(this.activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            }
        case 1001:
            toast = Toast.makeText(this.activity.getBaseContext(), this.activity.getResources().getString(R.string.invalid_username_password), Toast.LENGTH_SHORT);
            toast.show();
            // Only the 1001 branch dismisses progressDialog here, and only if it exists and is
            // showing.
            if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            break;
        case 1002:
            toast = Toast.makeText(this.activity.getBaseContext(), this.activity.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT);
            toast.show();
        }

        // Reached for every code except the fromWx success path, which returns early.
        super.handleMessage(msg);
    }
}
