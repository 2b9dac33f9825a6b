/*
 * Stand-in for the WeChat share SDK's WXWebpageObject (com.tencent.mm.sdk.openapi): a web page
 * link as the media object of a message. Plain code written for this project.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class WXWebpageObject implements j {
	public String webpageUrl;

	public WXWebpageObject() {
	}

	public boolean checkArgs() {
		if (webpageUrl == null || webpageUrl.length() == 0 || webpageUrl.length() > 10240) {
			com.tencent.mm.sdk.platformtools.m.a("MicroMsg.SDK.WXWebpageObject", "checkArgs fail, webpageUrl is invalid");
			return false;
		}
		return true;
	}

	public void serialize(Bundle bundle) {
		bundle.putString("_wxwebpageobject_webpageUrl", webpageUrl);
	}

	/** Web page */
	public int type() {
		return 5;
	}

	public void unserialize(Bundle bundle) {
		webpageUrl = bundle.getString("_wxwebpageobject_webpageUrl");
	}
}
