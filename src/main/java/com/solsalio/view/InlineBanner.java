/*
 * Embeds a pageable ad list in a host layout. The constructor starts the first data load with a
 * refresh callback and builds a footer holding an update-time line and a hidden spinner.
 * loadBanner then attaches that footer, binds the items to a list controller, sends a display
 * report, optionally fixes the container height and installs the scroll listener that fetches
 * later pages. filterNewItems and containsItem check each later page against the items already
 * shown.
 */
package com.solsalio.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.download.common.CacheKeys;
import com.download.common.Config;
import com.download.common.DeviceUtil;
import com.download.common.Logger;
import com.download.common.ResourceHelper;
import com.es.model.AppInfo;
import com.es.promo.ReportBuilder;
import com.es.promo.ReportSender;
import com.es.promo.RequestConfig;
import com.es.view.exchange.ExchangeProgressIds;
import com.es.view.exchange.ExchangeViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InlineBanner {

	/**
	 * Count sent with the display report; the list controller itself is built with a fixed 8.
	 */
	public int adCount = 8;
	List items;
	ExchangeListController adapter;
	Context context;
	ListView listView;
	View footerView;
	TextView footerText;
	ImageView footerIcon;
	int pageSize = 5;
	private View container;
	private RequestConfig request;
	private ActionBinder actionBinder;

	public InlineBanner(Context context, ViewGroup container, ListView listView, RequestConfig config) {
		this.container = container;
		this.context = context;
		this.listView = listView;
		this.request = config;
		this.actionBinder = null;
		// A non-empty key on the caller's config is cleared before the first load. The config
		// object itself is changed.
		if (!TextUtils.isEmpty(this.request.key)) {
			this.request.key = "";
		}

		LoadingOverlay loader = new LoadingOverlay(this.context, container);

		// The overlay is shown only when configured, but it is handed to the refresh callback
		// either way.
		if (Config.showLoadingOverlay) {
			loader.show();
		}

		RefreshCallback drc = new RefreshCallback(this, loader);
		this.request.load(this.context, drc);

		//pagination setting up
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ResourceHelper.init(this.context);
		footerView = inflater.inflate(ResourceHelper.getLayoutId("exchange_container_banner_more"), null);
		footerText = (TextView) footerView.findViewById(ExchangeViewIds.getBannerMoreTextId(this.context));
		String updateTime = CacheKeys.getUpdateTime();
		// The first four characters keep the default style. From index 4 to the end, the two spans
		// make the text 12sp and gray.
		SpannableString sstr = new SpannableString("更新于:     " + updateTime);
		// 12sp is converted to pixels with the display metrics, so the size follows the user's
		// font scale.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) 12, this.context.getResources().getDisplayMetrics());
		sstr.setSpan(new AbsoluteSizeSpan(size), 4, sstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sstr.setSpan(new ForegroundColorSpan(Color.GRAY), 4, sstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		footerText.setText(sstr);
		footerIcon = (ImageView) footerView.findViewById(ExchangeViewIds.getSpinnerId(this.context));
		// The spinner starts hidden with its animation already running; the scroll listener makes
		// it visible once the list is scrolled.
		footerIcon.setVisibility(View.GONE);
		Animation footerAnimation = AnimationUtils.loadAnimation(this.context, ExchangeProgressIds.getProgressBarIdCompat(this.context));
		footerIcon.startAnimation(footerAnimation);
	}

	// Drops entries whose state is 1 and entries already shown in the banner
	static List filterNewItems(InlineBanner banner, List dataSource) {
		// Entries keep their incoming order. An entry with a null identifier is never treated as a
		// duplicate, so it passes whenever its state is not 1.
		List newSource = new ArrayList();
		Iterator i$ = dataSource.iterator();

		while (i$.hasNext()) {
			AppInfo info = (AppInfo) i$.next();
			// banner.items must be non-null whenever an identifier is non-null, because
			// containsItem iterates it without a check.
			if (info.state != 1 && !containsItem(info.identifier, banner.items)) {
				newSource.add(info);
			}
		}

		// In debug builds the filtered and unfiltered name lists are both logged, each name
		// followed by a comma and a space.
		if (Config.debug) {
			StringBuilder names = new StringBuilder();
			StringBuilder origNames = new StringBuilder();
			Iterator i$1 = newSource.iterator();

			AppInfo i;
			while (i$1.hasNext()) {
				i = (AppInfo) i$1.next();
				names.append(i.name).append(", ");
			}

			i$1 = dataSource.iterator();

			while (i$1.hasNext()) {
				i = (AppInfo) i$1.next();
				origNames.append(i.name).append(", ");
			}

			Logger.info(Config.logTag, "Showing next page data, before filtered: " + origNames.toString());
			Logger.info(Config.logTag, "Showing next page data, after filtered: " + names.toString());
		}

		return newSource;
	}

	/**
	 * Returns true when some entry has a non-empty identifier equal to name, ignoring case. For
	 * example, "Abc" matches "abc", and no name matches an entry with an empty identifier.
	 */
	static boolean containsItem(String name, List list) {
		if (name != null) {
			Iterator i$ = list.iterator();

			AppInfo adInfo;
			do {
				if (!i$.hasNext()) {
					return false;
				}

				adInfo = (AppInfo) i$.next();
			} while (TextUtils.isEmpty(adInfo.identifier) || !name.equalsIgnoreCase(adInfo.identifier));

			return true;
		} else {
			return false;
		}
	}

	/**
	 * items must be non-null when the fixed-height step runs, since that step reads items.size().
	 */
	public final void loadBanner() {

		//add footer view for pagination
		footerView.setVisibility(View.VISIBLE);
		listView.addFooterView(footerView);
		ResourceHelper.init(this.context);
		adapter = new ExchangeListController(listView, context, ResourceHelper.getLayoutId("exchange_container_banner"), items, 8, this.request);

		if (this.actionBinder != null) {
			adapter.setListener(this.actionBinder);
		}

		// Reports type 0, mode 0, the page size, adCount, the items and the request's source and
		// key. build may return null, and then nothing is sent.
		ReportSender sender = (new ReportBuilder(this.context)).setType(0).setMode(0).setPageSize(this.pageSize).setCount(this.adCount).setItems(items).setSource(this.request.source).setKey(this.request.key).build();

		if (sender != null) {
			sender.start();
		}

		//CAUTION: statically setting up list view height using configuration here
		if (!Config.dynamicHeight) {

			int visible;
			// visible is the smaller of Config.maxItems and the item count. For example, max 5, 3
			// items and itemHeight 60 give 3 × 61 = 183dp, one extra dp per row.
			if (Config.maxItems > items.size()) visible = items.size();
			else visible = Config.maxItems;
			ViewGroup.LayoutParams params = container.getLayoutParams();
			params.height = DeviceUtil.dpToPx(visible * (Config.itemHeight + 1), context);
			container.setLayoutParams(params);
		}

		//scroll configurations
		RequestConfig request = this.request;
		BannerScrollListener scrollListener = new BannerScrollListener(this, request);
		if (this.listView != null) {
			this.listView.setOnScrollListener(scrollListener);
			// Reset to 0 so the scroll listener's first load asks for page 2.
			this.request.pageIndex = 0;
		}
	}
}
