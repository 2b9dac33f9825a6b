/*
 * Stand-in for the app's own API server (and, on the same port, the stats, daily-ping, web-page and
 * ad-exchange hosts), which can't be had. Built on the JDK's com.sun.net.httpserver, on a free loopback
 * port; the app reaches it through the server.base setting. Its state is in memory (Store), seeded
 * from stubs/data/seed.json; every reply follows from that state and the request.
 */
package com.obvotix.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ApiServer {
	/** One path's handler: returns the reply for a request. */
	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	private static ApiServer shared;

	public final Store store;
	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	private ApiServer(Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::serve);
		AccountApi.register(this);
		FeedApi.register(this);
		SocialApi.register(this);
		TabsApi.register(this);
		ItemApi.register(this);
		BrowseApi.register(this);
		ProfileApi.register(this);
		MagazineApi.register(this);
		MessageApi.register(this);
		ExchangeApi.register(this);
		http.start();
		store.base = base();
	}

	/** Starts a server with fresh state seeded from the data file. */
	public static ApiServer start() throws IOException {
		return new ApiServer(Store.seeded());
	}

	/** The server that tests and the start command share: started once, its state reset on each call. */
	public static synchronized ApiServer shared() throws IOException {
		if (shared == null) {
			shared = start();
		} else {
			shared.store.reset();
		}
		System.setProperty("server.base", shared.base());
		return shared;
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers a handler for a path (without the leading slash), e.g. "1.0/account/login". */
	public void on(String path, Route route) {
		routes.put(path, route);
	}

	/** Registers a handler for an API path under /1.0/. */
	public void api(String path, Route route) {
		on("1.0/" + path, route);
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = parse(exchange);
			Route route = routes.get(request.path);
			for (int slash = request.path.lastIndexOf('/'); route == null && slash > 0; slash = request.path.lastIndexOf('/', slash - 1)) {
				route = routes.get(request.path.substring(0, slash + 1));
			}
			if (route == null) {
				reply = Reply.status(404, "{\"error\":\"not_found\"}");
			} else {
				synchronized (store) {
					store.record(request);
					reply = route.handle(request);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500, "{\"error\":\"" + e + "\"}");
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		for (Map.Entry<String, String> header : reply.headers.entrySet()) {
			exchange.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private Request parse(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		Request request = new Request(this, exchange.getRequestMethod(), path, exchange.getRequestHeaders());
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(query, request.params);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0 && type != null) {
			if (type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8), request.params);
			} else if (type.startsWith("multipart/form-data")) {
				Multipart.parse(body, type, request.params, request.files);
			}
		}
		return request;
	}

	static void parseForm(String form, Map<String, String> into) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
