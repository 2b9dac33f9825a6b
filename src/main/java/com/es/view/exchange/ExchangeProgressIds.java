package com.es.view.exchange;

import android.content.Context;

import com.download.common.ResourceHelper;

/**
 * 广告交换平台的进度条样式ID。
 */
public final class ExchangeProgressIds {
	/**
	 * Returns a style resource ID found by name, after initialising ResourceHelper.
	 */
	public static int getProgressBarIdCompat( Context context ) {
		ResourceHelper.init( context );
		return ResourceHelper.getStyleId( "exchange_progressbar" );
	}
}
