/*
 * Small checks on device state with no stored state of their own: network connectivity, external
 * storage mount state, whether a package is installed, whether a permission is granted, and
 * dp-to-pixel conversion.
 */
package com.download.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * 设备状态：网络、SD 卡、已安装的应用、权限、像素换算。
 */
public final class DeviceUtil {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isSdCardAvailable() {
		// Only the fully mounted read-write state counts; MEDIA_MOUNTED_READ_ONLY returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * An empty or unknown package name counts as not installed.
	 */
	public static boolean isInstalled(String packageName, Context context) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean hasPermission(Context context, String permission) {
		// Checks the calling process during an IPC call, otherwise this app itself.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static int dpToPx(int dp, Context context) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 60 dp at density 1.33 is 79.8,
		// plus 0.5 is 80.3, which truncates to 80.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
