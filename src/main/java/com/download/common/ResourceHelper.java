/*
 * Looks up this app's resource ids by type and name through CacheKeys.getResourceId, using a
 * context stored by init. init must run before any getter, because the field starts out null;
 * getIdentifier returns 0 for a name it cannot find.
 */
package com.download.common;

import android.content.Context;

/**
 * 按名字查本应用的资源 ID（布局、控件、文字、图片、动画）。
 */
public final class ResourceHelper {
	private static Context context;

	public static void init(Context ctx) {
		// The application context is stored instead of the given one, so this static field does
		// not hold on to an activity passed in.
		context = ctx.getApplicationContext();
	}

	public static int getLayoutId(String name) {
		return CacheKeys.getResourceId(context, "layout", name);
	}

	public static int getId(String name) {
		return CacheKeys.getResourceId(context, "id", name);
	}

	public static int getStringId(String name) {
		return CacheKeys.getResourceId(context, "string", name);
	}

	public static int getDrawableId(String name) {
		return CacheKeys.getResourceId(context, "drawable", name);
	}

	public static int getAnimId(String name) {
		return CacheKeys.getResourceId(context, "anim", name);
	}
}
