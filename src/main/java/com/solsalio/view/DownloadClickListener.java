/*
 * Handles the confirm button of the download dialog. It sends a type 3 report listing the dialog's
 * single app, then starts a DownloadTask for that app.
 */
package com.solsalio.view;

import android.content.DialogInterface;

import com.download.common.DownloadTask;
import com.es.promo.ReportBuilder;
import com.es.promo.ReportSender;
import com.es.promo.RequestConfig;

import java.util.ArrayList;
import java.util.List;

/***************************************************
 * 对话框确定点击事件
 ***************************************************/
final class DownloadClickListener implements DialogInterface.OnClickListener {
    private DownloadConfirmDialog dialog;
    private final RequestConfig   requestConfig;

    DownloadClickListener(DownloadConfirmDialog dialog,RequestConfig requestConfig){
        super();
        this.dialog = dialog;
        this.requestConfig = requestConfig;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        List items = new ArrayList();
        items.add(dialog.appInfo);
        // The report gets the dialog's height as its offset and its width as the page size. The
        // same width and height are also passed to DownloadTask.
        ReportSender sender = new ReportBuilder(dialog.context).setType(3).setOffset(dialog.height)
        										.setPage(1).setPageSize(dialog.width)
        										.setItems(items).setSourceId(this.requestConfig.sourceId)
        										.setChannel(this.requestConfig.channelId).build();
        
        // build() may return null; then no report is sent, but the download still starts.
        if(sender != null){
            sender.start();
        }
        new DownloadTask(dialog.context, dialog.appInfo,this.dialog.width,this.dialog.height,requestConfig);
    }
}
