/*
 * Stand-in for the WeChat share SDK's "get message from app" request (obfuscated "k" of
 * com.tencent.mm.sdk.openapi, type 3), which WeChat sends when it asks the app for content.
 * Plain code written for this project.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class k extends g {
	public k() {
	}

	/** Reads the request, its transaction in field b, from the extras WeChat sent. */
	public k(Bundle bundle) {
		a(bundle);
	}

	public final int a() {
		return 3;
	}

	final boolean b() {
		return true;
	}
}
