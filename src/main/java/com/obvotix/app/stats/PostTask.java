/*
 * A Runnable that sends one statistics request on whatever thread runs it. It creates an HTTP
 * client and builds a GET request from the URL and name-value params through RequestBuilder,
 * executes it and ignores the response. Protocol and I/O errors are only printed.
 */
package com.obvotix.app.stats;

import com.obvotix.app.http.RequestBuilder;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class PostTask implements Runnable {
	private final String url;
	private final List params;

	PostTask(final String url, final List params) {
		this.url = url;
		this.params = params;
	}

	@Override
	public final void run() {
		DefaultHttpClient httpClient = RequestBuilder.createHttpClient();
		HttpGet request = new RequestBuilder(httpClient).buildGet(url, params);
		try {
			httpClient.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
