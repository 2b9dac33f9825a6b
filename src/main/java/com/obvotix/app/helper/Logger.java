/*
 * Static wrappers over android.util.Log. The one-argument forms use the fixed tag and the
 * two-argument forms use the caller's tag. Each message goes through String.valueOf, so a null
 * message is logged as the text null.
 */
package com.obvotix.app.helper;

import android.util.Log;

/**
 * The app's log helper over android.util.Log. debugMode off means a release build: the
 * application then installs its crash handler.
 */
public final class Logger {
	/**
	 * A public mutable flag read elsewhere; none of the methods here check it.
	 */
	public static boolean debugMode = false;

	private static final String TAG = "obvotix";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
