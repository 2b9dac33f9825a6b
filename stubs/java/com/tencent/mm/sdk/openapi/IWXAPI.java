/*
 * Stand-in for the WeChat share SDK's IWXAPI (com.tencent.mm.sdk.openapi), the API handle; the
 * obfuscated interface c holds its other methods. Plain code written for this project.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI extends c {
	/** Registers the app id with WeChat; same as c.a(String). */
	boolean registerApp(String appId);
}
