/*
 * Stand-in for the WeChat share SDK's base request class (obfuscated "g" of
 * com.tencent.mm.sdk.openapi, the SDK's BaseReq). Plain code written for this project.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class g {
	/** Transaction: ties a response to its request */
	public String b;

	/** Command type */
	public abstract int a();

	/** Reads the request from a bundle. */
	public void a(Bundle bundle) {
		this.b = bundle.getString("_wxapi_basereq_transaction");
	}

	/** Writes the request to a bundle. */
	public void b(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", a());
		bundle.putString("_wxapi_basereq_transaction", this.b);
	}

	/** Checks the arguments before sending. */
	abstract boolean b();
}
