/*
 * Handles a tap on a row's action button by passing a PromoterItem built from the row's item and
 * position, plus the adapter's context and request config, to ClickHandler.
 */
package com.solsalio.view;

import android.view.View;

import com.es.model.AppInfo;
import com.es.promo.ClickHandler;
import com.es.promo.PromoterItem;

final class ActionClickListener implements View.OnClickListener {


    ActionClickListener(ExchangeAdapter exchangeAdapter, AppInfo infoItem, int position) {
        adapter = exchangeAdapter;
        item = infoItem;
        this.position = position;
    }

    private ExchangeAdapter adapter;
    private final AppInfo item;
    private final int position;

    @Override
    public final void onClick(View v) {
        ClickHandler.handleClick(new PromoterItem(item, position), adapter.context, adapter.config, position, true);
    }
}
