/*
 * Callbacks for each report: the event data before sending, and the status code after.
 */
package com.es.promo;

import java.util.Map;

/**
 * 上报数据的结果回调
 */
public interface ReportListener {

	
	public void onStatus(int status);
	
	public void onEvent(Map data);
}
