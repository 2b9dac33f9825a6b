/*
 * Stand-in for the agent of an obfuscated analytics and self-update SDK (com.a.a.c, absent from
 * the tree). Plain code written for this project: session calls do nothing, and the update check
 * never reports an update, so the update dialog is never asked for.
 */
package com.a.a;

import android.content.Context;

public final class c {
	/** Update-check setting the app writes; nothing reads it here. */
	public static boolean d = true;
	private static b listener;

	private c() {
	}

	/** Activity paused */
	public static void a(Context context) {
	}

	/** Activity resumed */
	public static void b(Context context) {
	}

	public static void c(Context context) {
	}

	public static void d(Context context) {
	}

	public static void a() {
	}

	/** Update-check listener; it is never called, as there is no update. */
	public static void a(b updateListener) {
		listener = updateListener;
	}

	/** Shows the update dialog; there is never an update to show. */
	public static void e(Context context) {
	}
}
