/*
 * Sends one report map on its own thread to the first report URL that answers. It then retries up
 * to four earlier failed reports stored in the EXCHANGE_REPORT_CACHE preferences and deletes each
 * one the server accepts. If the current report is not accepted, it is stored there as a
 * URL-encoded query string under a new key. A static ListenerDispatcher hears the event before
 * sending and the status after.
 */
package com.es.promo;

import android.content.Context;
import android.content.SharedPreferences;

import com.download.common.CacheKeys;
import com.download.common.Config;
import com.download.common.MapUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class as a thread is used to report data or send http request
 * to server.
 */
public final class ReportSender extends Thread {

	/**
	 * the listener to listen report data's result,status...
	 * Field will be initialized in the constructor method
	 */
	private static ReportListener listener;

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 上报的参数
	 */
	private Map params;

	/**
	 * Listeners notified of every report's data and status.
	 */
	static List pending;

	/**
	 * The constructor method.
	 */
	ReportSender(Context context, Map map) {
		this(context, map, (byte) 0);
	}

	/**
	 * The constructor method.
	 */
	private ReportSender(Context context, Map map, byte a) {
		this.context = context;
		this.params = map;
		// Every new sender replaces the static dispatcher. The dispatcher only reads the static
		// pending list, so delivery is the same whichever instance is current.
		listener = new ListenerDispatcher(this);
	}

	/**
	 * 解析结果字符串标识
	 * 
	 * @return [-2:Resolve RsTag exception | -1:null mRsTag invalid |
	 *         0:mRsTag fail | 1:mRsTag success]
	 */
	private static int parseStatus(Map _params) {
		// For example, {"status":"ok"} gives 1, {"success":"no"} gives 0, a body that is not JSON
		// gives -2, and no answer from any URL gives -1.
		int ret = 0;
		String res = null;
		for (String i : Config.reportUrls) {
			res = MapUtils.request(_params, i);
			if (res != null) {
				break;
			}
		}
		if (res == null) {
			return -1;
		}
		try {
			JSONObject json = new JSONObject(res);
			ret = "ok".equals(json.optString("success"))
					|| "ok".equals(json.optString("status")) ? 1 : 0;
		} catch (JSONException e) {
			ret = -2;
			e.printStackTrace();
		}
		return ret;
	}

	public static ReportSender create(Context context, Map map) {
		ReportSender sender = new ReportSender(context, map, (byte) 0);
		return sender;
	}

	public final JSONObject toJson() {
		JSONObject jsonobj = new JSONObject();
		// Null keys and values are skipped, and a key that is not a String throws
		// ClassCastException.
		Set<Map.Entry> entries = params.entrySet();
		for (Map.Entry entry : entries) {
			if (entry == null || entry.getKey() == null
					|| entry.getValue() == null) {
				continue;
			}
			try {
				jsonobj.put((String) entry.getKey(), entry.getValue());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return jsonobj;
	}

	public final void run() {
		try {
			listener.onEvent(params);//call the method of ListenerDispatcher
			// Listeners receive the full params map before the request is sent, and the status
			// code after it.
			int res = parseStatus(params);
			listener.onStatus(res);
			SharedPreferences settings = context.getSharedPreferences(
					"EXCHANGE_REPORT_CACHE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// The backlog is retried on every send, whether or not the current report succeeded.
			Map allData = settings.getAll();
			if (allData != null && allData.size() > 0) {
				Set<String> keys = allData.keySet();
				if (keys != null && keys.size() > 0) {
					int k = 0;
					for (Iterator i = keys.iterator(); i.hasNext();) {
						String key = (String) i.next();
						// k is incremented before the check, so the loop stops on the fifth key,
						// and at most four stored reports are retried per run.
						if (++k >= 5) {
							break;
						}
						String param = (String) allData.get(key);
						Map map = new HashMap();
						// Stored values look like "&a=1&b=2". The leading empty piece and any pair
						// without exactly one "=" are dropped.
						String[] paramGroup = param.split("&");
						for (String p : paramGroup) {
							String[] pg = p.split("=");
							if (pg.length == 2) {
								map.put(URLDecoder.decode(pg[0]),
										URLDecoder.decode(pg[1]));
							}
						}
						int status = parseStatus(map);
						if (status == 1) {
							// Only an accepted retry is deleted, and failed ones stay for a later
							// run.
							editor.remove(key);
							editor.commit();
						}
					}
				}
			}
			// Any result other than 1, including -1 and -2, stores this report for retry.
			if (res != 1) {
				StringBuffer sBuffer = new StringBuffer();
				Set<Map.Entry> entries = params.entrySet();
				for (Map.Entry entry : entries) {
					if (entry == null || entry.getKey() == null
							|| entry.getValue() == null) {
						continue;
					}
					sBuffer.append("&" + URLEncoder.encode((String) entry.getKey())
							+ "=" + URLEncoder.encode(entry.getValue().toString()));
				}
				// Values are written with the single-argument URLEncoder.encode, which matches the
				// single-argument decode used when they are read back.
				editor.putString(CacheKeys.newKey(), sBuffer.toString());
				editor.commit();
			}
		} catch (Exception e) {
			// Failures are only printed, and the thread ends without notifying listeners any
			// further.
			e.printStackTrace();
		}
	}
}
