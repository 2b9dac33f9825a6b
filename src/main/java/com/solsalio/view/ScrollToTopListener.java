/*
 * Scrolls the banner's list back to its first item after any headers when the back-to-top footer
 * is tapped.
 */
package com.solsalio.view;

import android.view.View;

final class ScrollToTopListener implements View.OnClickListener {
    ScrollToTopListener(PageLoadCallback2 callback) {
        owner = callback;
    }

    private PageLoadCallback2 owner;

    @Override
    public final void onClick(View v) {
        owner.owner.owner.listView.setSelectionAfterHeaderView();
    }
}
