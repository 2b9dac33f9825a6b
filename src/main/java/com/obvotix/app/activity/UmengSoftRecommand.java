/*
 * Fills a list and an ad container through a ListLoader after setting two flags on the download
 * library's Config, and closes on the back button.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvotix.R;

public class UmengSoftRecommand extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.pageName = "umeng_tuijian";
		// These are static fields, so they stay set for every later user of that Config in the
		// process.
		com.download.common.Config.showLoadingOverlay = true; 
		com.download.common.Config.dynamicHeight = false;		
		this.setContentView(R.layout.umeng_softlist_layout);
		ViewGroup adBox = (ViewGroup)this.findViewById(R.id.ad);
		ListView appListView = (ListView)this.findViewById(R.id.list);
		com.solsalio.view.ListLoader listLoader = new com.solsalio.view.ListLoader(this, new com.es.promo.RequestConfig());
		listLoader.loadInto(adBox, appListView);
		this.findViewById(R.id.meilishuo_back).setOnClickListener(new CloseRecommendClickListener(this));
	}
}
