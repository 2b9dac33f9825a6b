/*
 * Adds nothing to the http HttpRequester; it only forwards the client to its constructor.
 */
package com.obvotix.app.http;

import org.apache.http.client.HttpClient;

/** The requester of com.obvotix.app.net under the name PostTask uses. */
public class RequestBuilder extends HttpRequester {
	public RequestBuilder(HttpClient client) {
		super(client);
	}
}
