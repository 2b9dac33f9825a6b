/*
 * Runs a two-step authorization exchange against the API server and fetches pending push messages.
 * fetchAuthCode asks oauth/authorize for a code and, if the JSON reply has a non-empty "code",
 * passes it to fetchAccessToken. fetchAccessToken trades that code at oauth/access_token and saves
 * a non-empty token in SettingsPrefs. Each method builds its own HTTP client for a single request
 * and shuts that client's connection manager down in finally. Non-200 responses yield null, and
 * caught exceptions are printed rather than rethrown.
 */
package com.obvotix.app.helper;

import android.text.TextUtils;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.Requester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;

public final class AuthApi {
	/**
	 * Acquire a new access token from the API server.
	 * 
	 * @return A new access token string, NULL indicates the request failed.
	 */
	public static String fetchAuthCode() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("response_type", "code"));
		params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
		params.add(new BasicNameValuePair("redirect_uri", ""));
		DefaultHttpClient httpclient = HttpRequester.createClient();
		Requester httpRequester = new HttpRequester(httpclient);
		HttpGet httpget = httpRequester.createSimpleGet(ApiUtils.buildUrl("oauth/authorize"), params);
		try {
			HttpResponse response = httpRequester.execute(httpget);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				String authStr = EntityUtils.toString(entity);
				// The body is parsed into a JSONObject; a body that is not that shape throws and is
				// caught below as a failure.
				JSONObject jsonResult = (JSONObject) JsonUtil.parse(authStr);
				String authCode = JsonUtil.getString(jsonResult, "code");
				if (!TextUtils.isEmpty(authCode)) {
					// The nested exchange finishes before this method's finally runs, so two
					// clients are briefly open at once; its result, which may be null, becomes
					// this method's result.
					return fetchAccessToken(authCode);
				}
			}
			// Reached for a non-200 status or a missing or empty code.
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including after the nested token request has returned.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Converts an auth code to an access token and stores it.
	 */
	private static String fetchAccessToken(final String authCode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("grant_type", "authorization_code"));
		params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
		params.add(new BasicNameValuePair("code", authCode));
		params.add(new BasicNameValuePair("redirect_uri", ""));
		DefaultHttpClient httpclient = HttpRequester.createClient();
		Requester httpRequester = new HttpRequester(httpclient);
		HttpGet httpget = httpRequester.createSimpleGet(ApiUtils.buildUrl("oauth/access_token"), params);
		String accessToken = null;
		try {
			HttpResponse response = httpRequester.execute(httpget);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				String tokenStr = EntityUtils.toString(entity);
				JSONObject jsonResult = (JSONObject) JsonUtil.parse(tokenStr);
				accessToken = JsonUtil.getString(jsonResult, "access_token");
				if (!TextUtils.isEmpty(accessToken)) {
					// A null or empty token is returned as is and leaves the stored token
					// untouched.
					SettingsPrefs.setAccessToken(MeilishuoApplication.getInstance(), accessToken);
				}
			}
			return accessToken;
		} catch (Exception e) {
			e.printStackTrace();
			return accessToken;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Sends no query parameters and returns the raw response body as a string, or null on a
	 * non-200 status or any exception.
	 */
	public static String queryPushMessages() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		DefaultHttpClient httpclient = HttpRequester.createClient();
		Requester httpRequester = new HttpRequester(httpclient);
		HttpGet httpget = httpRequester.createSimpleGet(ApiUtils.buildUrl("notification/query_push_msg"), params);
		try {
			HttpResponse response = httpRequester.execute(httpget);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				return EntityUtils.toString(entity);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
