/*
 * Entry point for list mode. It holds a request configuration, forces its page type to 7, and on
 * loadInto builds an InlineBanner for the given container and list view.
 */
package com.solsalio.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.es.promo.RequestConfig;

/***************************************************
 * Description: 清单模式入口
 *
 ***************************************************/
public final class ListLoader {
	private Context context;
	private RequestConfig requestConfig;
	private ViewConstants downloadTask = null;
	private ViewConfig listTask = null;
	private int timeoutMs = 8000;

	public ListLoader(Context context, RequestConfig requestConfig) {
		this.context = context;
		// A null configuration is replaced with a default one, so the page type can always be set.
		if (requestConfig == null) {
			this.requestConfig = new RequestConfig();
		} else {
			this.requestConfig = requestConfig;
		}
        this.requestConfig.pageType = 7;
	}

	public final void loadInto(ViewGroup container,ListView listView) {
		new InlineBanner(this.context, container,listView, this.requestConfig);
	}
}
