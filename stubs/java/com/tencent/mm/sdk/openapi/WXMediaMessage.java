/*
 * Stand-in for the WeChat share SDK's WXMediaMessage (com.tencent.mm.sdk.openapi): a title,
 * description and thumbnail around one media object. Plain code written for this project.
 */
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
	public j mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(j mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** Checks the limits WeChat sets: thumbnail 32 KB, title 512 chars, description 1 KB. */
	final boolean a() {
		if (thumbData != null && thumbData.length > 32 * 1024) {
			com.tencent.mm.sdk.platformtools.m.a("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, thumbData is too large");
			return false;
		}
		if (title != null && title.length() > 512) {
			com.tencent.mm.sdk.platformtools.m.a("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, title is too long");
			return false;
		}
		if (description != null && description.length() > 1024) {
			com.tencent.mm.sdk.platformtools.m.a("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, description is too long");
			return false;
		}
		if (mediaObject == null) {
			com.tencent.mm.sdk.platformtools.m.a("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, mediaObject is null");
			return false;
		}
		return mediaObject.checkArgs();
	}
}
