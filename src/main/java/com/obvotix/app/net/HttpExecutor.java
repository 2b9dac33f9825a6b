/*
 * Adds nothing to HttpRequester; DefaultHttpExecutor extends it under this name.
 */
package com.obvotix.app.net;

import org.apache.http.client.HttpClient;

/** The requester under the name some callers use (see HttpRequester). */
public class HttpExecutor extends HttpRequester {
	public HttpExecutor(HttpClient client) {
		super(client);
	}
}
