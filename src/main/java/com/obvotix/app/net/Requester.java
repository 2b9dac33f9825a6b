/*
 * Contract shared by every requester name: three GET builders, four POST builders and execute. The
 * create names mirror the build names, so callers using either spelling share one implementation.
 * execute is the only method here that performs network I/O.
 */
package com.obvotix.app.net;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Builds the app's API requests and runs them on one HttpClient. HttpRequester is the implementation;
 * the other requester names in net and http are this type under the names their callers use.
 */
public interface Requester {
	HttpGet buildGet(String url, List<? extends NameValuePair> params);

	HttpGet createGet(String url, List<? extends NameValuePair> params);

	HttpGet createSimpleGet(String url, List<? extends NameValuePair> params);

	HttpPost buildPost(String url, List<? extends NameValuePair> params);

	HttpPost createPost(String url, List<? extends NameValuePair> params);

	HttpPost buildPost(String url, MultipartBody body);

	HttpPost createPost(String url, MultipartBody body);

	/**
	 * Takes the MultipartForm subtype, for callers that build their body with addFile and addText.
	 */
	HttpPost buildUploadPost(String url, MultipartForm form);

	HttpResponse execute(HttpUriRequest request) throws IOException;
}
