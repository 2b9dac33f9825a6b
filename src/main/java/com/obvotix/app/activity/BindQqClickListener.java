/*
 * Acts on the sync screen's QQ-space binding according to qqCheck. When qqCheck is unchecked, it
 * asks for confirmation and a QzoneShareClickListener handles the confirm button. When it is
 * checked, it opens WebActivity on the connect/auth URL with type qzone and waits for a result
 * under request code 100002.
 */
package com.obvotix.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.helper.ApiUtils;

final class BindQqClickListener implements View.OnClickListener {
    final SetSyncActivity syncActivity;

    BindQqClickListener(SetSyncActivity activity) {
        syncActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!syncActivity.qqCheck.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(syncActivity);
            builder.setTitle(R.string.unbindqqtitle);
            builder.setMessage(R.string.unbindqqmessage);
            builder.setPositiveButton("确定", new QzoneShareClickListener(this));
            // The negative button has no listener, so cancel only closes the dialog; a touch
            // outside also dismisses it.
            builder.setNegativeButton(syncActivity.getResources().getString(R.string.cancel), null).show().setCanceledOnTouchOutside(true);
            return;
        }
        Intent intent = new Intent(syncActivity, WebActivity.class);
        intent.putExtra("bind", true);
        intent.putExtra("uri", new StringBuilder(String.valueOf(ApiUtils.buildUrl("connect/auth"))).append("?type=qzone").toString());
        syncActivity.startActivityForResult(intent, 100002);
    }
}
