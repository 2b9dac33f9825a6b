/*
 * An alert dialog that asks whether to download one app. It keeps the context, the app and the two
 * sizes, which its positive-button listener reads when the user confirms.
 */
package com.solsalio.view;

import android.app.AlertDialog;
import android.content.Context;

import com.es.model.AppInfo;
import com.es.promo.RequestConfig;

public final class DownloadConfirmDialog extends AlertDialog {
    Context    context;
    AppInfo    appInfo;
    int        width;
    int        height;
    public DownloadConfirmDialog(Context context,AppInfo appInfo,int width,int height,RequestConfig requestConfig) {
        super(context);
        this.context = context;
        this.appInfo = appInfo;
        this.width = width;
        this.height = height;
        // appInfo must not be null, because its appName builds the message.
        this.setMessage("下载" + this.appInfo.appName);
        this.setButton(AlertDialog.BUTTON_POSITIVE, "下载", new DownloadClickListener(this,requestConfig));
        this.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new CancelClickListener(this));
    }
}
