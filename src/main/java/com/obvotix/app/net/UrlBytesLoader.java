/*
 * Loads the bytes at a URL, using the disk cache when it is mounted. load keys the cache by the
 * MD5 hex of the URL and returns the cached bytes when they are present and non-empty. Otherwise
 * it fetches over HTTP and stores any non-empty result. Without a mounted cache it always fetches.
 * fetchBytes returns null for a non-200 status or any exception.
 */
package com.obvotix.app.net;

import com.obvotix.app.helper.DiskCache;
import com.obvotix.app.helper.Md5Util;

import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class UrlBytesLoader {

	public static byte[] load(String url) {
		
		if (url == null) {
			return null;
		}

		byte[] data;
		if (DiskCache.isMounted()) {
			String fileId = new String(Md5Util.md5Hex(url.getBytes()));
			data = null;
			if (DiskCache.exists2(fileId)) {
				data = DiskCache.load(fileId);
				// An empty or unreadable cache entry is removed, so the fetch below replaces it.
				if (data == null || data.length == 0) {
					DiskCache.remove(fileId);
				}
			}
			if (data == null || data.length == 0) {
				data = fetchBytes(url);
				if (data != null && data.length != 0) {
					DiskCache.save(fileId, data);
				}
			}
		} else {
			data = fetchBytes(url);
		}

		return data;
	}

	private static byte[] fetchBytes(String url) {
		byte[] result = null;
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			URI uri = new URI(url);
			// The URI is rebuilt from its scheme, host, port, path and query, so any fragment
			// in the input URL is dropped.
			uri = URIUtils.createURI(uri.getScheme(), uri.getHost(),
					uri.getPort(), uri.getPath(),
					uri.getRawQuery(), null);
			HttpGet httpGet = new HttpGet(uri);
			HttpResponse response = httpClient.execute(httpGet);
			// Only status 200 yields bytes. Any other code aborts the request and leaves the
			// result null.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toByteArray(entity);
			} else {
				httpGet.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				// A new client is made on each call, and its connection manager is shut down in
				// finally whether the fetch succeeded or failed.
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result;
	}
}
