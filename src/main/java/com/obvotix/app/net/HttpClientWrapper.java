/*
 * No members of its own; it behaves exactly as HttpRequester with this client.
 */
package com.obvotix.app.net;

import org.apache.http.client.HttpClient;

/** The requester under the name some callers use (see HttpRequester). */
public class HttpClientWrapper extends HttpRequester {
	public HttpClientWrapper(HttpClient client) {
		super(client);
	}
}
