/*
 * Sends single HTTP GET or POST requests through Apache HttpClient and reduces each result to
 * either the body text or the status code. Every call creates its own client and shuts its
 * connection manager down in finally, so nothing is shared between calls. Errors never propagate:
 * they give an empty string or 0, and where a Handler is passed, an empty message is posted to it.
 */
package com.obvotix.app.helper;

import android.os.Handler;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;

import com.obvotix.app.http.HttpRequester;
import com.obvotix.app.http.HttpRequester2;

public final class HttpUtil {
	/**
	 * uri must be a complete address, unlike the other two methods, which pass a path through
	 * ApiUtils.buildUrl; any non-200 status or exception leaves the empty string.
	 */
	public static String httpGet(String uri) {
		String responseText = "";
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(uri);
			HttpResponse response = client.execute(get);
			if(response.getStatusLine().getStatusCode() == 200) {
				responseText = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			client.getConnectionManager().shutdown();
		}

		return responseText;
	}

	/**
	 * isGet selects buildGet or buildPost. A non-200 status posts message 400 and an exception
	 * posts 401 to a non-null handler, and the returned string stays empty in both cases.
	 */
	public static String requestString(List<? extends NameValuePair> params, String uri, boolean isGet, Handler handler) {
		String responseText = "";
		DefaultHttpClient httpClient = HttpRequester.createClient();
		HttpRequester2 httpRequester = new HttpRequester(httpClient);
		try{
			HttpResponse httpResponse = null;

			if(isGet) {
				HttpGet httpGet = httpRequester.buildGet(ApiUtils.buildUrl(uri), params);
				httpResponse = httpRequester.execute(httpGet);
			}
			else {
				HttpPost httpPost = httpRequester.buildPost(ApiUtils.buildUrl(uri), params);
				httpResponse = httpRequester.execute(httpPost);
			}

			if(httpResponse.getStatusLine().getStatusCode() == 200) {
				responseText = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
			else if(handler != null){
				handler.sendEmptyMessage(400);
			}
		}
		catch(Exception e) {
			if(handler != null) {
				handler.sendEmptyMessage(401);
			}
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}

		return responseText;
	}

	/**
	 * Any status is returned as received; 0 means an exception occurred before a status was read,
	 * and in that case message 401 is posted.
	 */
	public static int requestStatusCode(List<? extends NameValuePair> params, String uri, boolean isGet, Handler handler) {
		int statusCode = 0;
		DefaultHttpClient httpClient = HttpRequester.createClient();
		HttpRequester2 httpRequester = new HttpRequester(httpClient);
		try{
			HttpResponse httpResponse = null;

			if(isGet) {
				HttpGet httpGet = httpRequester.buildGet(ApiUtils.buildUrl(uri), params);
				httpResponse = httpRequester.execute(httpGet);
			}
			else {
				HttpPost httpPost = httpRequester.buildPost(ApiUtils.buildUrl(uri), params);
				httpResponse = httpRequester.execute(httpPost);
			}

			statusCode = httpResponse.getStatusLine().getStatusCode();
		}
		catch(Exception e) {
			if(handler != null) {
				handler.sendEmptyMessage(401);
			}
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}

		return statusCode;
	}
}
