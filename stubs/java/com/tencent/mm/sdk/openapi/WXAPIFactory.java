/*
 * Stand-in for the WeChat share SDK's WXAPIFactory (com.tencent.mm.sdk.openapi); it hands out
 * the handle the obfuscated factory b makes. Plain code written for this project.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	/** A null app id is taken from the asset amm_manifest.xml, as b does. */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return (IWXAPI) b.b(context, appId);
	}
}
