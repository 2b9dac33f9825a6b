/*
 * A timer task that stops the service only if the shared download list is still empty when it
 * fires.
 */
package com.download.common;

import java.util.TimerTask;

final class StopServiceTask extends TimerTask{
	private DownloadingService service;
	
	StopServiceTask(DownloadingService adinfoDownloadService){
		this.service = adinfoDownloadService;
	}
	
	@Override
	public final void run() {
		Logger.log(service.logTag, "DownloadingService.TimerTask");
		if (DownloadingService.downloadingUrls.size() <= 0){
			Logger.log(service.logTag, "DownloadingService.stopSelf");
			service.stopSelf();
		}
	}
}
