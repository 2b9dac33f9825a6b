/*
 * Builds Apache HttpClient requests for the app and runs them on the one client passed to the
 * constructor. The GET and form-POST builders pass their parameters through withToken, which
 * copies them and adds the stored access token unless the caller already supplied one. The
 * multipart builders set the caller's body as it is. The create, new and build variants only
 * delegate to one of these, and execute hands any built request to the shared client.
 */
package com.obvotix.app.net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.SettingsPrefs;

/**
 * The app's HTTP requester: GET with a URL-encoded query and POST with a form, both carrying the
 * stored access token when the caller has not put one in, or POST with a multipart body as the
 * caller built it. Callers shut the client's connection manager down themselves.
 */
public class HttpRequester implements Requester, HttpRequester2, RequestExecutor, ApiRequester, HttpRequestHandler {
	private final HttpClient client;

	public HttpRequester(HttpClient client) {
		this.client = client;
	}

	/**
	 * Both the connect timeout and the read timeout take the same application-wide value.
	 * HttpConnectionParams reads that value as milliseconds.
	 */
	public static DefaultHttpClient createClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, MeilishuoApplication.requestTimeout);
		HttpConnectionParams.setSoTimeout(params, MeilishuoApplication.requestTimeout);
		return client;
	}

	public static DefaultHttpClient newClient() {
		return createClient();
	}

	public static DefaultHttpClient createHttpClient() {
		return createClient();
	}

	/**
	 * Returns a new list, so the caller's list is left unchanged, and a null list counts as empty.
	 * A caller's own access_token wins and is returned as it is, even if empty. The stored token
	 * is added only when the application instance exists and the token is non-empty, so the result
	 * can be empty.
	 */
	private static List<NameValuePair> withToken(List<? extends NameValuePair> params) {
		List<NameValuePair> all = new ArrayList<NameValuePair>();
		if (params != null) {
			all.addAll(params);
		}
		for (NameValuePair pair : all) {
			if ("access_token".equals(pair.getName())) {
				return all;
			}
		}
		MeilishuoApplication app = MeilishuoApplication.getInstance();
		String token = app == null ? null : SettingsPrefs.getAccessToken(app);
		if (token != null && token.length() > 0) {
			all.add(new BasicNameValuePair("access_token", token));
		}
		return all;
	}

	public HttpGet buildGet(String url, List<? extends NameValuePair> params) {
		List<NameValuePair> all = withToken(params);
		if (all.isEmpty()) {
			return new HttpGet(url);
		}
		return new HttpGet(url + (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(all, "UTF-8"));
	}

	public HttpGet createGet(String url, List<? extends NameValuePair> params) {
		return buildGet(url, params);
	}

	public HttpGet createSimpleGet(String url, List<? extends NameValuePair> params) {
		return buildGet(url, params);
	}

	public HttpPost buildPost(String url, List<? extends NameValuePair> params) {
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(withToken(params), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return post;
	}

	public HttpPost createPost(String url, List<? extends NameValuePair> params) {
		return buildPost(url, params);
	}

	/**
	 * No access token is added here, so a multipart body must already carry any token the server
	 * needs.
	 */
	public HttpPost buildPost(String url, MultipartBody body) {
		HttpPost post = new HttpPost(url);
		post.setEntity(body);
		return post;
	}

	public HttpPost createPost(String url, MultipartBody body) {
		return buildPost(url, body);
	}

	public HttpPost buildUploadPost(String url, MultipartForm form) {
		return buildPost(url, form);
	}

	/**
	 * IOExceptions from the client, including timeouts, go straight to the caller.
	 */
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}
}
