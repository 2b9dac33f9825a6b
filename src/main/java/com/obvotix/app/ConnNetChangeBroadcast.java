/*
 * On each broadcast, reads the active network and records its kind in two places: the application
 * singleton's networkType, and the saved network mode. The mode is 1 for wifi and 0 for the cmwap
 * or cmnet access points.
 */
package com.obvotix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnNetChangeBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobInfo = connectMgr.getActiveNetworkInfo();
		// When there is no active network, or a mobile network whose extra info is neither cmwap
		// nor cmnet, neither value is changed.
		if (mobInfo != null) {
			if ("wifi".equalsIgnoreCase(mobInfo.getTypeName())) {
				MeilishuoApplication.getInstance().networkType = "wifi";
				SettingsPrefs.setNetModel(context, 1);
			} else {
				if ("cmwap".equals(mobInfo.getExtraInfo())) {
					MeilishuoApplication.getInstance().networkType = "cmwap";
					SettingsPrefs.setNetModel(context, 0);
				} else if ("cmnet".equals(mobInfo.getExtraInfo())) {
					MeilishuoApplication.getInstance().networkType = "cmnet";
					SettingsPrefs.setNetModel(context, 0);
				}
			}
		}
	}

}
