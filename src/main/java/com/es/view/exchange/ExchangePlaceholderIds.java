/*
 * Returns the drawable ID of the exchange placeholder image, looked up by name after
 * ResourceHelper is initialised with the given Context.
 */
package com.es.view.exchange;

import android.content.Context;

import com.download.common.ResourceHelper;

/**
 * 广告交换平台对外提供的图片资源ID。
 */
public final class ExchangePlaceholderIds {
	/**
	 * 返回广告交换平台的广告占位图的ID
	 */
	public static int getPlaceholderId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getDrawableId( "exchange_zhanwei" );
	}
}
