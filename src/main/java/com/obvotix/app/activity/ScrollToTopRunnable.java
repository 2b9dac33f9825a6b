/*
 * Scrolls a list view back to its first row; setSelection touches the view, so this has to run on
 * the UI thread, and run uses only the list view.
 */
package com.obvotix.app.activity;

import android.widget.ListView;

final class ScrollToTopRunnable implements Runnable {
    public final void run() {
        this.listView.setSelection(0);
        return;
    }

    ScrollToTopRunnable(ProductListLoadThreadAlt thread, ListView listView) {
        this.createContext = thread;
        this.listView = listView;
    }

    private final ListView listView;
    private ProductListLoadThreadAlt createContext;
}
