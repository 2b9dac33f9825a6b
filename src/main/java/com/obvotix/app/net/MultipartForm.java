/*
 * Adds addFile and addText as aliases of addPart(name, stream) and addStringPart; it has no other
 * behaviour.
 */
package com.obvotix.app.net;

import java.io.InputStream;

/** The multipart body under the names SettingProfileActivity uses. */
public class MultipartForm extends MultipartBody {
	public void addFile(String name, InputStream in) {
		addPart(name, in);
	}

	public void addText(String name, String value) {
		addStringPart(name, value);
	}
}
