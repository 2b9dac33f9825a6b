/*
 * Stand-in for the WeChat share SDK's base response class (obfuscated "d" of
 * com.tencent.mm.sdk.openapi, the SDK's BaseResp). Plain code written for this project.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class d {
	/** Transaction of the request this answers */
	public String a;

	public d() {
	}

	/** Command type */
	public abstract int a();

	/** Writes the response to a bundle. */
	public void a(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", a());
		bundle.putString("_wxapi_baseresp_transaction", this.a);
	}

	/** Reads the response from a bundle. */
	public void b(Bundle bundle) {
		this.a = bundle.getString("_wxapi_baseresp_transaction");
	}

	/** Checks the arguments before sending. */
	abstract boolean b();
}
