/*
 * Sets up a list view with an ExchangeAdapter over a private copy of the given items, and lets
 * later pages be appended. Because the adapter keeps a reference to that same list, adding to it
 * in addItems changes what the adapter shows once it is notified.
 */
package com.solsalio.view;

import android.content.Context;
import android.widget.ListView;

import com.es.model.AppInfo;
import com.es.promo.RequestConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExchangeListController {
  
  public ExchangeListController(ListView listView,
                                      Context context,
                                      int type, List items,
                                 int layoutType,
                                      RequestConfig config)
  {
    this.type = layoutType;
    this.config = config;
    this.items = new ArrayList();
    this.items.addAll(items);
    // The type argument becomes the adapter's item layout, while layoutType becomes its layout
    // type.
    this.adapter = new ExchangeAdapter(context, this.items, type, this.type, this.config);
    listView.setAdapter(this.adapter);
    listView.setItemsCanFocus(true);
  }
  
  public final void setListener(ActionBinder listener)
  {
    if (this.adapter != null) {
      this.adapter.setListener(listener);
    }
  }
  
  public final void addItems(List items)
  {
    Iterator iterator=items.iterator();
    while (iterator.hasNext()) {
      AppInfo adItem = (AppInfo)iterator.next();
      // Items with state 1 are skipped.
      if (adItem.state != 1)
      {
        this.items.add(adItem);
        this.adapter.notifyDataSetChanged();
      }
    }
  }
  
  private List items;
  private int type;
  private RequestConfig config;
  private ExchangeAdapter adapter;
}
