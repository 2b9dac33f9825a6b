/*
 * Looks up view IDs by name for the exchange layouts. Each getter initialises ResourceHelper with
 * the Context and then resolves one fixed view name, so each call stands alone and needs no
 * earlier setup.
 */
package com.es.view.exchange;

import android.content.Context;

import com.download.common.ResourceHelper;

public final class ExchangeViewIds {
	public static int getBackId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getId( "exchange_back" );
	}
	/**
	 * The spinner resolves exchange_pb, which is a different view from the exchange_progress_bar
	 * that getProgressBarId returns.
	 */
	public static int getSpinnerId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getId( "exchange_pb" );
	}
	public static int getTitleId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getId( "exchange_title" );
	}
	public static int getProgressBarId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getId( "exchange_progress_bar" );
	}
	public static int getProgressTextId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getId( "exchange_progress_text" );
	}
	public static int getAdActionBtnId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getId( "exchange_ad_action_btn" );
	}
	public static int getBannerMoreTextId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getId( "exchange_banner_more_txt" );
	}
}
