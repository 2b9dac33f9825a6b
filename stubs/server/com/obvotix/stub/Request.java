/*
 * Part of the API server stand-in (see ApiServer): one parsed request.
 */
package com.obvotix.stub;

import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.Headers;

public final class Request {
	public final ApiServer server;
	public final Store store;
	public final String method;
	public final String path;
	public final Headers headers;
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Request(ApiServer server, String method, String path, Headers headers) {
		this.server = server;
		this.store = server.store;
		this.method = method;
		this.path = path;
		this.headers = headers;
	}

	public String get(String name) {
		return params.get(name);
	}

	public String get(String name, String fallback) {
		String value = params.get(name);
		return value == null || value.isEmpty() ? fallback : value;
	}

	public int getInt(String name, int fallback) {
		try {
			return Integer.parseInt(params.get(name));
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** The signed-in user of this request's access token, or null. */
	public Store.User user() {
		return store.userOfToken(params.get("access_token"));
	}
}
