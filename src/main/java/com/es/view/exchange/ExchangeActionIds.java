/*
 * Looks up string resource IDs by name at run time, so the IDs come from the host app's resources
 * rather than from a compiled R class. Each getter first initialises ResourceHelper with the given
 * Context and then asks it for one fixed string name. No state is kept here, so the getters can be
 * called in any order.
 */
package com.es.view.exchange;

import android.content.Context;

import com.download.common.ResourceHelper;

/**
 * 广告交换平台的文字资源ID。
 */
public final class ExchangeActionIds {
	/**
	 * 打开引爆页
	 */
	public static int getOpenActionId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getStringId("exchange_action_open");
	}
	/**
	 * 调用浏览器
	 */
	public static int getBrowseActionId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getStringId("exchange_action_browse");
	}
	/**
	 * 下载
	 */
	public static int getDownloadActionId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getStringId("exchange_action_download");
	}
	/**
	 * 网络连接错误
	 */
	public static int getNetworkBreakAlertId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getStringId("exchange_network_break_alert");
	}
	/**
	 * 返回顶部
	 */
	public static int getBackToTopId(Context context) {
		ResourceHelper.init( context );
		return ResourceHelper.getStringId("exchange_back_to_top");
	}
}
