/*
 * Qzone button of the not-logged-in dialog: it opens the web screen with the connect/auth URL plus
 * type=qzone in the "uri" extra, then dismisses the dialog.
 */
package com.obvotix.app.dialog;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.WebActivity;
import com.obvotix.app.helper.ApiUtils;

final class NoLoginQzoneListener implements View.OnClickListener {
    private NoLoginDialog dialog;

    NoLoginQzoneListener(NoLoginDialog noLoginDialog) {
	dialog = noLoginDialog;
    }

    @Override
    public final void onClick(View view) {
	Intent intent = new Intent(dialog.context, WebActivity.class);
	String url = ApiUtils.buildUrl("connect/auth");
	url += "?type=qzone";
	intent.putExtra("uri", url);
	dialog.context.startActivity(intent);
	dialog.dismiss();
    }

}
