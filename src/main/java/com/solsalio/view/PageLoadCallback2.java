/*
 * Receives the result of a next-page request for a scrolling banner list. New items are appended
 * and reported. When none arrive, paging stops and the footer either becomes a back-to-top link or
 * is removed.
 */
package com.solsalio.view;

import android.view.View;
import android.widget.ListView;

import com.download.common.Config;
import com.download.common.Logger;
import com.es.model.AppInfo;
import com.es.promo.ReportBuilder;
import com.es.promo.ReportSender;
import com.es.promo.ResultCallback;
import com.es.view.exchange.ExchangeActionIds;

import java.util.List;

final class PageLoadCallback2 implements ResultCallback {
    final BannerScrollListener owner;
    PageLoadCallback2(BannerScrollListener bannerScrollListener) {
        owner = bannerScrollListener;
    }

    @Override
    public final void onResult(int code, List products) {
        // The loading flag is cleared first so another page can be requested whatever the outcome.
        owner.request.loading = false;
        List<AppInfo> newInfos = null;
        // A zero code skips filtering, which leads to the no-page branch.
        if (code != 0) {
            newInfos = InlineBanner.filterNewItems(owner.owner, products);
        }
        boolean hasNewPage = false;
        if (newInfos != null && newInfos.size() > 0) hasNewPage = true;
        if (hasNewPage) {
            owner.owner.items.addAll(newInfos);
            owner.owner.adapter.addItems(newInfos);

            // The reported position is the item count before this page, so 20 items after adding 5
            // gives 15. The slot is the request's page offset plus the page size.
            ReportSender sender = new ReportBuilder(owner.owner.context)
                    .setAction(0)
                    .setPosition(owner.owner.items.size() - newInfos.size())
                    .setSlot(owner.request.pageOffset + owner.owner.pageSize)
                    .setSource(owner.owner.adCount)
                    .setItems(newInfos)
                    .setChannel(owner.request.channel)
                    .setAppKey(owner.request.appKey)
                    .build();
            if (sender != null) {
                sender.start();
            }
        } else {
            Logger.log(Config.logTag, "Failed to request next page.");
            // Removing the scroll listener stops further page requests.
            owner.owner.listView.setOnScrollListener(null);
            owner.owner.footerIcon.clearAnimation();
            owner.owner.footerIcon.setVisibility(View.GONE);

            // if not at top, then show 'Back to Top' action
            final ListView listView = owner.owner.listView;
            // The list counts as scrolled when its first row is hidden or its last row is not
            // shown. With 12 rows, first 0 and last 11 visible, the footer is simply removed.
            if ((owner.owner.footerText != null) && (listView.getFirstVisiblePosition() > 0 || listView.getLastVisiblePosition() < listView.getCount() - 1)) {
                owner.owner.footerText.setText(ExchangeActionIds.getBackToTopId(owner.owner.context));
                owner.owner.footerView.setClickable(true);
                owner.owner.footerView.setOnClickListener(new ScrollToTopListener(this));
            } else {
                // at top, just remove the footer
                listView.removeFooterView(owner.owner.footerView);
            }
        }
    }
}
