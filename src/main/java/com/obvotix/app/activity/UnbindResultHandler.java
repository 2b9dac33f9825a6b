/*
 * Shows a short toast for an unbind outcome: 1000 for success, 1001 for failure and 1004 for a
 * network problem; every other code is ignored. Unlike ProfileResultHandler, it does not call the
 * base handleMessage.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UnbindResultHandler extends Handler {
    private SetSyncActivity syncActivity;

    UnbindResultHandler(SetSyncActivity activity) {
        super();
        syncActivity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1001:
                Toast.makeText(syncActivity, "解除绑定失败", Toast.LENGTH_SHORT).show();
                return;
            case 1000:
                Toast.makeText(syncActivity, "解除绑定成功", Toast.LENGTH_SHORT).show();
                return;
            case 1004:
                Toast.makeText(syncActivity, "网络不给力，请检查网络连接", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
