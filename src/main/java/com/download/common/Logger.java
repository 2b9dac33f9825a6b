/*
 * Thin static wrappers over android.util.Log. String.valueOf turns a null message into the text
 * null. log and info both write at info level, and logException does the same as error with a
 * Throwable.
 */
package com.download.common;

import android.util.Log;

/**
 * 广告交换平台的日志，写到 android.util.Log。
 */
public final class Logger {
	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg, Throwable e) {
		Log.i(tag, String.valueOf(msg), e);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}

	public static void logException(String tag, String msg, Exception e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
