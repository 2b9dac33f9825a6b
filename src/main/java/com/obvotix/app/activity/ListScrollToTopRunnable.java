/*
 * Runnable that sets the given ListView's selection to row 0, bringing the list to its top. It
 * also keeps a reference to the ProductListLoadThread that created it.
 */
package com.obvotix.app.activity;

import android.widget.ListView;

final class ListScrollToTopRunnable implements Runnable {
    private final ListView listView;
    private ProductListLoadThread owner;

    ListScrollToTopRunnable(ProductListLoadThread owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public final void run() {
        this.listView.setSelection(0);
    }
}
