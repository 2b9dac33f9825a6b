/*
 * Picks text sizes, icon size and padding from the screen's pixel dimensions the first time it is
 * asked, then caches the result in a static singleton. Later getInstance calls return that first
 * instance, whatever Activity they pass.
 */
package com.obvotix.app;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenConfig {
	private static ScreenConfig instance = null;
	/** 标题字体大小,默认值17*/
	private int headingSize = 10;
	/** 子标题及小标题,默认值12*/
	private int subtitleSize = 10;
	/** 正文字体及时间,默认值9*/
	private int bodySize = 10;
	/** 图标大小,默认值16*/
	private int iconSize = 32;
	/** 图标与左右间距,默认值 15*/
	private int padding = 30;

	private ScreenConfig(Activity anActivity) {
		DisplayMetrics dm = new DisplayMetrics();
		anActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Tiers are tested from the largest down: an area above 819200 pixels, then at least
		// 480x800, then at least 320x480, then the smallest. For example, 720x1280 has an area of
		// 921600 and takes the first tier, 480x800 has 384000 and takes the second, and 240x320
		// falls through to the last. The field defaults are always overwritten here.
		if (width * height > 800 * 1024) {
			this.headingSize = 17;
			this.subtitleSize = 15;
			this.bodySize = 14;
			this.iconSize = 32;
			this.padding = 30;
		} else if (width > 479 && height > 799) {
			this.headingSize = 20;
			this.subtitleSize = 24;
			this.bodySize = 18;
			this.iconSize = 32;
			this.padding = 30;
		} else if (width > 319 && height > 479) {
			this.headingSize = 17;
			this.subtitleSize = 16;
			this.bodySize = 12;
			this.iconSize = 24;
			this.padding = 20;
		} else {
			this.headingSize = 17;
			this.subtitleSize = 12;
			this.bodySize = 9;
			this. iconSize = 16;
			this.padding = 15;
		}
	}
	public final static ScreenConfig getInstance(Activity anActivity) {
		ScreenConfig result = null;
		if (instance != null) {
			result = instance;
		} else {
			result = new ScreenConfig(anActivity);
			instance = result;
		}
		return result;
	}
	
	

	public final int getBodySize() {
		return bodySize;
	}

	public final int getIconSize() {
		return iconSize;
	}
	public final int getPadding() {
		return padding;
	}
}
