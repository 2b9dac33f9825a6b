package com.es.view.exchange;

import android.content.Context;

import com.download.common.ResourceHelper;

/**
 * 广告交换平台的进度条样式ID。
 */
public final class ExchangeProgressIds {
	/**
	 * Returns an anim resource ID found by name, after initialising ResourceHelper.
	 */
	public static int getProgressBarIdCompat( Context context ) {
		ResourceHelper.init( context );
		return ResourceHelper.getAnimId( "exchange_progressbar" );
	}
}
