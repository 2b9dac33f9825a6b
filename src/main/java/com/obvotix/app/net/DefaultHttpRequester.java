/*
 * Adds nothing to HttpRequester; the constructor only hands the client to it.
 */
package com.obvotix.app.net;

import org.apache.http.client.HttpClient;

/** The requester under the name some callers use (see HttpRequester). */
public class DefaultHttpRequester extends HttpRequester {
	public DefaultHttpRequester(HttpClient client) {
		super(client);
	}
}
