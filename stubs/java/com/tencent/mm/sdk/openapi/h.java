/*
 * Stand-in for the WeChat share SDK's message (de)serializer (obfuscated "h" of
 * com.tencent.mm.sdk.openapi, the SDK's WXMediaMessage.Builder). Plain code written for this
 * project.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

final class h {
	/** The message written into a bundle; the media object is named by its class. */
	static Bundle a(WXMediaMessage message) {
		Bundle bundle = new Bundle();
		bundle.putString("_wxobject_title", message.title);
		bundle.putString("_wxobject_description", message.description);
		bundle.putByteArray("_wxobject_thumbdata", message.thumbData);
		if (message.mediaObject != null) {
			bundle.putString("_wxobject_identifier_", message.mediaObject.getClass().getName());
			message.mediaObject.serialize(bundle);
		}
		return bundle;
	}

	/** The message read from a bundle; an unknown media object is left null. */
	static WXMediaMessage a(Bundle bundle) {
		WXMediaMessage message = new WXMediaMessage();
		message.title = bundle.getString("_wxobject_title");
		message.description = bundle.getString("_wxobject_description");
		message.thumbData = bundle.getByteArray("_wxobject_thumbdata");
		String identifier = bundle.getString("_wxobject_identifier_");
		if (identifier != null) {
			try {
				message.mediaObject = (j) Class.forName(identifier).newInstance();
				message.mediaObject.unserialize(bundle);
			} catch (Exception e) {
				com.tencent.mm.sdk.platformtools.m.a("MicroMsg.SDK.WXMediaMessage", "unknown media object " + identifier);
			}
		}
		return message;
	}
}
