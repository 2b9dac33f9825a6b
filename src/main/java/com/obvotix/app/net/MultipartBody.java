/*
 * Extends HttpMime's MultipartEntity with helpers. Every stream part is sent as binary with the
 * file name image.png, whatever its content. Every text part is sent as text/plain in UTF-8, and a
 * null value goes through String.valueOf and becomes the text null.
 */
package com.obvotix.app.net;

import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

/** A multipart/form-data body: file parts from streams and UTF-8 text parts. */
public class MultipartBody extends MultipartEntity {
	public void addPart(String name, InputStream in) {
		addPart(name, new InputStreamBody(in, ContentType.DEFAULT_BINARY, "image.png"));
	}

	public void addStreamPart(String name, InputStream in) {
		addPart(name, in);
	}

	public void addStringPart(String name, String value) {
		addPart(name, new StringBody(String.valueOf(value), ContentType.create("text/plain", Charset.forName("UTF-8"))));
	}
}
