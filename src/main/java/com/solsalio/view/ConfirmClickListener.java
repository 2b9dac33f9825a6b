/*
 * Handles the confirm button of the download dialog by reporting the confirmation, creating a
 * download task for the item, then closing the dialog. The report is sent only when the builder
 * returns a sender, and the download task is created even when it does not.
 */
package com.solsalio.view;

import android.view.View;

import com.download.common.DownloadTask;
import com.es.model.AppInfo;
import com.es.promo.ReportBuilder;
import com.es.promo.ReportSender;
import com.es.promo.RequestConfig;

import java.util.ArrayList;
import java.util.List;

final class ConfirmClickListener implements View.OnClickListener {
    ConfirmClickListener(ExchangeDialog dialog, AppInfo infoItem, int position, RequestConfig adConfig, int actionType) {
        this.dialog = dialog;
        item = infoItem;
        this.position = position;
        config = adConfig;
        this.actionType = actionType;
    }

    private ExchangeDialog dialog;
    private final AppInfo item;
    private final int position;
    private final RequestConfig config;
    private final int actionType;

    @Override
    public final void onClick(View v) {
        // resolveKind maps the dialog type to a report slot: for example, type 5 gives 3 and type
        // 1 gives 2.
        int resultCode = dialog.resolveKind();

        List<AppInfo> items = new ArrayList<AppInfo>();
        items.add(item);

        ReportBuilder builder = new ReportBuilder(dialog.context)
                .setAction(3)
                .setPosition(position)
                .setSlot(resultCode)
                .setSource(dialog.type)
                .setItems(items)
                .setChannel(config.channel)
                .setAppKey(config.appKey);
        ReportSender sender = builder.build();
        if (sender != null) {
            sender.start();
        }
        // The dialog's type arrives here as actionType.
        new DownloadTask(dialog.context, item, actionType, position, config);
        dialog.cancel();
    }
}
