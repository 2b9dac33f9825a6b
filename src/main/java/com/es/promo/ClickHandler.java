/*
 * Decides what a click on a promoter does. If the promoter's package is installed, it reports an
 * open and launches the app. Otherwise it first handles the "sdk" and "telephone" URL schemes,
 * then branches on the promoter's action type. Every branch except the two scheme paths starts a
 * ReportSender built with ReportBuilder before it shows a dialog, starts a download or opens a
 * browser.
 */
package com.es.promo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.download.common.CacheKeys;
import com.download.common.Config;
import com.download.common.DeviceUtil;
import com.download.common.DownloadTask;
import com.es.model.AppInfo;
import com.solsalio.view.DownloadConfirmDialog;
import com.solsalio.view.ExchangeDialog;
import com.solsalio.view.ListDialog;
import com.solsalio.view.WebLandingDialog;

public final class ClickHandler {

	/**
	 * Opens an installed promoter, otherwise reports the click and runs the
	 * promoter's action type.
	 */
	public static void handleClick(PromoterItem promoterItem, Context context,
			RequestConfig config, int index, boolean isHomePage) {

		AppInfo promoter = promoterItem.promoter;

		boolean installed = DeviceUtil.isInstalled(promoter.packageName, context);

		// Reported with event 5 and action 0. If build() returns null, nothing is sent, but the
		// launch still happens.
		if (installed) {
			ReportSender sender = new ReportBuilder(context)
					.setEvent(5).setSource(0)
					.setAction(0).setIndex(index)
					.setPromoters(new AppInfo[] { promoter })
					.setSlotId(config.slotId).setSid(config.sid).build();
			if (sender != null)
				sender.start();
			// package already exists
			if (!CacheKeys.isEmpty(promoter.launchUri)) {
				CacheKeys.launch(context, promoter.launchUri);
			} else {
				context.startActivity(context.getPackageManager()
						.getLaunchIntentForPackage(promoter.packageName));
			}
		} else {
			Uri uri = Uri.parse(promoter.url);
			String scheme = uri.getScheme();
			if (scheme != null && scheme.equalsIgnoreCase("sdk")) {
				String host = uri.getAuthority();
				RequestConfig params = new RequestConfig(host);
				params.sourceType = 7;
				ListDialog.showList(context, params);
				return;
			} else if (scheme != null && scheme.equalsIgnoreCase("telephone")) {
				String number = uri.getAuthority();
				if (!TextUtils.isEmpty(number))
					context.startActivity(new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + number)));
				return;
			}

			// 0 dialog, 1 direct download, 2 and 4 in-app web page, 3 external browser
			int actionType = promoter.actionType;

			// with the flag set, the dialog action becomes a direct download
			if (isHomePage && (actionType == 0)) {
				actionType = 1;
			}
			// Types 0, 2, 3 and 4 all report event 2 with action 3, and only type 1 reports event
			// 7. Any other value matches no case, so nothing is reported or done.
			switch (actionType) {
			case 0: {
				ReportSender sender = new ReportBuilder(context)
						.setEvent(2)
						.setSource(0)
						.setAction(3)
						.setIndex(index)
						.setPromoters(new AppInfo[] { promoter })
						.setSlotId(config.slotId)
						.setSid(config.sid).build();
				if (sender != null)
					sender.start();
				// The ExchangeDialog style is looked up by name in the host app's resources, so
				// getIdentifier yields 0 when no such style exists.
				if (Config.useConfirmDialog) {
					DownloadConfirmDialog confirmDialog = new DownloadConfirmDialog(
							context, promoter, index, promoterItem.position,
							config);
					confirmDialog.show();
				} else {
					int style = context
							.getResources()
							.getIdentifier("exchange_dialog_download_window",
									"style", context.getPackageName());
					ExchangeDialog dialog = new ExchangeDialog(context,
							promoter, index, promoterItem.position, config,
							style);
					dialog.show();
				}
				break;
			}
			case 1: {
				// direct download
				ReportSender sender = new ReportBuilder(context)
						.setEvent(7)
						.setSource(0)
						.setAction(3)
						.setIndex(index)
						.setPromoters(new AppInfo[] { promoter })
						.setSlotId(config.slotId)
						.setSid(config.sid).build();
				if (sender != null)
					sender.start();

				// Only the constructor is invoked, and the new task is not kept.
				new DownloadTask(context, promoter, index, 0, config);
			}
				break;
			case 2:
			case 4: {
				ReportSender sender = new ReportBuilder(context)
						.setEvent(2)
						.setSource(0)
						.setAction(3)
						.setIndex(index)
						.setPromoters(new AppInfo[] { promoter })
						.setSlotId(config.slotId)
						.setSid(config.sid).build();
				if (sender != null)
					sender.start();
				WebLandingDialog dialog = new WebLandingDialog(context,
						promoter.url);
				dialog.show();
			}
				break;
			case 3: {
				ReportSender sender = new ReportBuilder(context)
						.setEvent(2)
						.setSource(0)
						.setAction(3)
						.setIndex(index)
						.setPromoters(new AppInfo[] { promoter })
						.setSlotId(config.slotId)
						.setSid(config.sid).build();
				if (sender != null)
					sender.start();
				Uri _uri = Uri.parse(promoter.url);
				context.startActivity(new Intent(Intent.ACTION_VIEW, _uri));
			}
				break;
			}
		}
	}

}
