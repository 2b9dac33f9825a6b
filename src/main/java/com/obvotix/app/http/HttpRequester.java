/*
 * A concrete requester for the http package: all of its behaviour comes from the net
 * HttpRequester, and the interfaces it lists add no methods.
 */
package com.obvotix.app.http;

import org.apache.http.client.HttpClient;

/** The requester of com.obvotix.app.net under the http package's names. */
public class HttpRequester extends AbstractHttpRequester implements HttpRequester2, HttpRequestExecutor, RequestExecutor, HttpExecutor {
	public HttpRequester(HttpClient client) {
		super(client);
	}
}
