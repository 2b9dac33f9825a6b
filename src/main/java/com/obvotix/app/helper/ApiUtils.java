package com.obvotix.app.helper;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

public final class ApiUtils {
	/**
	 * Formats a timestamp relative to the current time (GMT+8).
	 */
	public static String formatTime(Long time) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String shouldTime = "";
		// The absolute gap means future timestamps are treated like past ones.
		Long custumer_time = Math.abs(time - System.currentTimeMillis());
		// A gap of exactly 10000 or 60000 ms fails the earlier ranges and falls to a later branch.
		if (custumer_time < 10000) {
			shouldTime = "刚刚";
		} else if (10000 < custumer_time && custumer_time < 60000) {
			// This shows the elapsed seconds between the timestamp and now.
			shouldTime = custumer_time / 1000 + "秒前";
		} else if (60000 < custumer_time
				&& formatter.format(time).equals(formatter.format(System.currentTimeMillis()))) {
			SimpleDateFormat formatter2 = new SimpleDateFormat("今天HH:mm");
			formatter2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			shouldTime = formatter2.format(time);
		} else {
			SimpleDateFormat formatter2 = new SimpleDateFormat("MM月dd日 HH:mm");
			formatter2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			shouldTime = formatter2.format(time);
		}
		return shouldTime;
	}

	public static String buildUrl(String path) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(withServerBase("https://apiserver.example/1.0/")).append(path);
		return buffer.toString();
	}

	/**
	 * The setting server.base (a system property such as http://127.0.0.1:8765), when set, takes the
	 * place of the URL's scheme and host.
	 */
	public static String withServerBase(String url) {
		String base = System.getProperty("server.base");
		if (isEmpty(base)) {
			return url;
		}
		int end = url.indexOf('/', url.indexOf("://") + 3);
		return base + (end < 0 ? "" : url.substring(end));
	}

	/**
	 * Without "?" indexOf is -1, so the whole string is parsed as the query.
	 */
	public static String getQueryParam(String url, String param) {
		String params = url.substring(url.indexOf("?") + 1, url.length());
		String splitStr[] = params.split("&");
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < splitStr.length; i++) {
			String str[] = splitStr[i].split("=");
			// Pairs without exactly one "=" are skipped; a repeated key keeps its last value.
			if (str.length == 2) {
				map.put(str[0], str[1]);
			}
		}
		if (map.containsKey(param)) {
			return map.get(param);
		}
		return null;
	}

	public static boolean isEmpty(final String str) {
		return (str == null) || str.equals("");
	}

	/*
	 * 该方法利用 JAVA 自带的 security.MessageDigest 计算 MD5
	 */
	public static String md5Hex(String origStr) {
		char md5String[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String s = "";
		try {
			// Uses the platform default charset.
			byte[] strTemp = origStr.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];// String length is twice greater
			// than byte[]
			int k = 0;
			for (int i = 0; i < j; i++) {// Process all bytes, byte by byte
				// byte changed to Hex
				byte byte0 = md[i];
				str[k++] = md5String[byte0 >>> 4 & 0xf];
				str[k++] = md5String[byte0 & 0xf];
			}
			s = new String(str);// string made out of Hexadecimal numbers
		} catch (Exception e) {
			// do nothing
		}
		return s;
	}
}
