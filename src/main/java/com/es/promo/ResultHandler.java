/*
 * Runs on the Looper the fetcher's handler was bound to and turns the posted list into a callback.
 * A null list becomes result code 0. Otherwise installed apps are filtered out when
 * Config.filterInstalled is set, and the rest is delivered with code 1. Fetches without a callback
 * are dropped here.
 */
package com.es.promo;

import android.os.Handler;
import android.os.Message;

import com.download.common.Config;
import com.download.common.DeviceUtil;
import com.download.common.Logger;
import com.es.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

final class ResultHandler extends Handler {

	private PromoterFetcher fetcher;

	ResultHandler(PromoterFetcher fetcher) {
		this.fetcher = fetcher;
	}
	
	@Override
	@SuppressWarnings({ "unchecked" })
	public final void handleMessage(Message msg) {
		if(fetcher.callback == null) return;
		if (msg == null || msg.obj == null) {
			fetcher.callback.onResult(0, null);
			return;
		}

		List<AppInfo> promoters = (List<AppInfo>) msg.obj;

		if (Config.filterInstalled) {
			RequestConfig cp = fetcher.params;
			if (promoters != null) {
				List<AppInfo> installedPkgs = new ArrayList<AppInfo>();
				// Walking backwards keeps the indices valid while items are removed. The removed
				// apps are reported together, with event, source, action and index all set to -1.
				for (int i = promoters.size() - 1; i >= 0; i--) {
					AppInfo e = promoters.get(i);
					boolean result = DeviceUtil.isInstalled(e.packageName, cp.context);
					if (result) {
						Logger.debug(Config.logTag, "Installed: "
								+ promoters.get(i).title + ". Remove from the list.");
						installedPkgs.add(promoters.remove(i));
					}
				}
				if (installedPkgs.size() > 0) {
					ReportSender sender = new ReportBuilder(cp.context)
							.setEvent(-1).setSource(-1).setAction(-1).setIndex(-1)
							.setPromoterList(installedPkgs).setSid(cp.sid)
							.setSlotId(cp.slotId).build();
					if (sender != null)
						sender.start();
				}
			}
		}

		fetcher.callback.onResult(1, promoters);
	}

}
