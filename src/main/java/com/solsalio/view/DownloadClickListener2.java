/*
 * Handles a tap on a whole list row by forwarding the item, its position and the layout-derived
 * action type to ClickHandler with a false flag.
 */
package com.solsalio.view;

import android.view.View;

import com.es.model.AppInfo;
import com.es.promo.ClickHandler;
import com.es.promo.PromoterItem;

final class DownloadClickListener2 implements View.OnClickListener {
    DownloadClickListener2(ExchangeAdapter exchangeAdapter, AppInfo infoItem, int position, int actionType) {
        adapter = exchangeAdapter;
        item = infoItem;
        this.position = position;
        this.actionType = actionType;
    }

    private ExchangeAdapter adapter;
    private final AppInfo item;
    private final int position;
    private final int actionType;

    @Override
    public final void onClick(View view) {
        // Row taps do nothing while the adapter has a callback set; that callback starts as null.
        if (adapter.callback == null)
            ClickHandler.handleClick(new PromoterItem(item, position), adapter.context, adapter.config, actionType, false);
    }
}
