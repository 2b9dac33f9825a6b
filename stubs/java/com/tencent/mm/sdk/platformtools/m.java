/*
 * Stand-in for the WeChat share SDK's log helper (obfuscated "m" of
 * com.tencent.mm.sdk.platformtools); writes to android.util.Log. Plain code written for this
 * project.
 */
package com.tencent.mm.sdk.platformtools;

import android.util.Log;

public final class m {
	private m() {
	}

	public static void a(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
