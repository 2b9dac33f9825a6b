/*
 * Reports how a forward or reply from ReplayForwardActivity ended. Codes 1000 and 1001 close the
 * sending dialog, and 1002 and 1003 close the loading dialog, each with a success or failure
 * toast. Code 1004 closes whichever dialog is showing and shows a network toast. The success codes
 * set RESULT_OK and finish the activity; the failure codes leave it open.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ReplayForwardHandler extends Handler {
    private ReplayForwardActivity activity;

    ReplayForwardHandler(ReplayForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
        case 1000:
            // isShowing is called before the null check, so sendingDialog must exist whenever 1000
            // or 1001 arrives.
            if(this.activity.sendingDialog.isShowing() && this.activity.sendingDialog != null) {
                this.activity.sendingDialog.dismiss();
            }

            Toast.makeText(this.activity, "转发成功", Toast.LENGTH_SHORT).show();
            // The caller is told to refresh.
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            break;
        case 1001:
            if(this.activity.sendingDialog.isShowing() && this.activity.sendingDialog != null) {
                this.activity.sendingDialog.dismiss();
            }

            Toast.makeText(this.activity, "转发失败", Toast.LENGTH_SHORT).show();
            break;
        case 1002:
            // The same precondition holds for loadingDialog with 1002 and 1003.
            if(this.activity.loadingDialog.isShowing() && this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }

            Toast.makeText(this.activity, "回复成功", Toast.LENGTH_SHORT).show();
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            break;
        case 1003:
            if(this.activity.loadingDialog.isShowing() && this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }

            Toast.makeText(this.activity, "回复失败", Toast.LENGTH_SHORT).show();
            break;
        case 1004:
            // Both dialogs are null-checked before isShowing here, so this code works whichever
            // dialog was created.
            if(this.activity.sendingDialog != null && this.activity.sendingDialog.isShowing()) {
                this.activity.sendingDialog.dismiss();
            }

            if(this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismiss();
            }

            Toast.makeText(this.activity, "网络不给力，请检查网络连接", Toast.LENGTH_SHORT).show();
        }

    }
}
