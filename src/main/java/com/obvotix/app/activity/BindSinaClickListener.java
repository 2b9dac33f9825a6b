/*
 * Acts on the sync screen's Weibo binding according to sinaCheck. When sinaCheck is unchecked, it
 * asks for confirmation and a WeiboBindClickListener handles the confirm button. When it is
 * checked, it opens WebActivity on the connect/auth URL with type weibo.
 */
package com.obvotix.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obvotix.R;
import com.obvotix.app.helper.ApiUtils;

final class BindSinaClickListener implements View.OnClickListener {
    final SetSyncActivity syncActivity;

    BindSinaClickListener(SetSyncActivity activity) {
        syncActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!syncActivity.sinaCheck.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(syncActivity);
            builder.setTitle(R.string.unbindsinatitle);
            builder.setMessage(R.string.unbindsinamessage);
            builder.setPositiveButton("确定", new WeiboBindClickListener(this));
            builder.setNegativeButton(syncActivity.getResources().getString(R.string.cancel), null).show().setCanceledOnTouchOutside(true);
            return;
        }
        Intent intent = new Intent(syncActivity, WebActivity.class);
        intent.putExtra("bind", true);
        intent.putExtra("uri", new StringBuilder(String.valueOf(ApiUtils.buildUrl("connect/auth"))).append("?type=weibo").toString());
        // Request code 100001 differs from the QQ flow's 100002, so onActivityResult can tell the
        // two bindings apart.
        syncActivity.startActivityForResult(intent, 100001);
    }
}
