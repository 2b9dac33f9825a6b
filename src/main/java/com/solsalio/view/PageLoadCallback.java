/*
 * Receives the result of a request for the next page of list items. When ListDialog.filterNewItems
 * returns new items, they are appended to the dialog's list and adapter and reported. When nothing
 * new arrives, paging stops: the scroll listener is removed, the footer spinner is hidden, and the
 * footer either becomes a back-to-top button or is removed.
 */
package com.solsalio.view;

import android.view.View;

import com.download.common.Config;
import com.download.common.Logger;
import com.es.promo.ReportBuilder;
import com.es.promo.ReportSender;
import com.es.promo.ResultCallback;
import com.es.view.exchange.ExchangeActionIds;

import java.util.List;

final class PageLoadCallback implements ResultCallback {
    final  DialogScrollListener owner;
    
    PageLoadCallback(DialogScrollListener dialogScrollListener) {
        super();
        this.owner = dialogScrollListener;
    }

    @Override
    public void onResult(int resultCount, List results) {
        // The loading flag is cleared before anything else, so it is reset whether or not items
        // arrive.
        this.owner.request.loading = false;
    	
        List retAds = null;
        // A zero count skips filtering, leaving retAds null, which takes the no-more-data path.
        if (resultCount !=0 ) {
        	retAds = ListDialog.filterNewItems(this.owner.owner, results);
        }
        if (retAds != null && retAds.size() > 0) {
            this.owner.owner.items.addAll(retAds);
            //给适配器添加数据源
            this.owner.owner.adapter.addItems(retAds);
            // The offset is the item count before this page. With 14 items already and 7 new ones,
            // items.size() is 21 after addAll, so the offset is 14; the page size is always 7.
            ReportSender sender = new ReportBuilder(this.owner.owner.context).setType(0)
            		.setOffset(this.owner.owner.items.size() - retAds.size())
            		.setPage(this.owner.request.pageIndex)
                    .setPageSize(7)
                    .setItems(retAds)
                    .setSourceId(this.owner.request.sourceId)
                    .setChannel(this.owner.request.channelId)
                    .build();
            if(sender != null){
                sender.start();
            }
        } else {
            /**
             * 获取失败
             */
        	Logger.info(Config.logTag, "Failed to request next page.");
            this.owner.owner.listView.setOnScrollListener(null);
            this.owner.owner.footerIcon.clearAnimation();
            this.owner.owner.footerIcon.setVisibility(View.GONE);
            // The back-to-top footer is used only if footerText exists and the list is scrolled,
            // or has rows beyond those visible. If every row fits on screen, the footer is
            // removed.
            if(this.owner.owner.footerText != null && (
            		this.owner.owner.listView.getFirstVisiblePosition() > 0 || 
            		this.owner.owner.listView.getLastVisiblePosition() < this.owner.owner.listView.getCount() - 1)){
            	this.owner.owner.footerText.setText(ExchangeActionIds.getBackToTopId(this.owner.owner.context));
            	this.owner.owner.footerView.setClickable(true);
            	this.owner.owner.footerView.setOnClickListener(new ListTopClickListener(this));
            }else{
            	this.owner.owner.listView.removeFooterView(this.owner.owner.footerView);
            }
        }
    }

}
