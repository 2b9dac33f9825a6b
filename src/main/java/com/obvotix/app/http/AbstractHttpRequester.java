/*
 * Adds no members and only passes the client to the net HttpRequester, so subclasses get all of
 * its behaviour.
 */
package com.obvotix.app.http;

import org.apache.http.client.HttpClient;

/** The requester of com.obvotix.app.net under the http package's names. */
public abstract class AbstractHttpRequester extends com.obvotix.app.net.HttpRequester {
	public AbstractHttpRequester(HttpClient client) {
		super(client);
	}
}
