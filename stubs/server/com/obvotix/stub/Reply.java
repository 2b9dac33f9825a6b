/*
 * Part of the API server stand-in (see ApiServer): one reply.
 */
package com.obvotix.stub;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONValue;

public final class Reply {
	public final int status;
	public final String contentType;
	public final byte[] body;
	public final Map<String, String> headers = new HashMap<String, String>();

	public Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** A 200 reply holding the JSON of a Map, List, String or number. */
	public static Reply json(Object value) {
		return status(200, JSONValue.toJSONString(value));
	}

	public static Reply status(int status, Object value) {
		String text = value instanceof String ? (String) value : JSONValue.toJSONString(value);
		return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply html(String html) {
		return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** A JSON object from alternating keys and values. */
	public static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new java.util.LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
