/*
 * Weibo button of the not-logged-in dialog: it opens the web screen from the dialog's context with
 * the connect/auth URL plus type=weibo in the "uri" extra, then dismisses the dialog.
 */
package com.obvotix.app.dialog;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.WebActivity;
import com.obvotix.app.helper.ApiUtils;

final class NoLoginWeiboListener implements View.OnClickListener {
    private NoLoginDialog dialog;

    NoLoginWeiboListener(NoLoginDialog noLoginDialog) {
        dialog = noLoginDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(dialog.context, WebActivity.class);
        String url = ApiUtils.buildUrl("connect/auth");
        url += "?type=weibo";
        intent.putExtra("uri", url);
        dialog.context.startActivity(intent);
        dialog.dismiss();
    }

}
