/*
 * Part of the API server stand-in (see ApiServer): device, OAuth tokens, server settings, accounts.
 * Also a plain stand-in for the Weibo / QQ / Taobao sign-in services: the connect/auth page asks for
 * the account there and sends the browser on to connect/got_auth with an auth the connect/* paths take.
 */
package com.obvotix.stub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import com.obvotix.stub.Store.User;

final class AccountApi {
	static void register(ApiServer server) {
		server.api("account/android_device", r -> Reply.json(Reply.obj("status", "1", "device", r.get("device", ""))));
		server.api("server/conf", r -> Reply.json(Reply.obj("data", r.store.seed.get("conf"))));
		server.api("oauth/authorize", r -> {
			if (r.get("client_id") == null || !"code".equals(r.get("response_type"))) {
				return Reply.status(400, Reply.obj("error", "invalid_request"));
			}
			String code = UUID.randomUUID().toString();
			r.store.codes.put(code, r.get("client_id"));
			return Reply.json(Reply.obj("code", code));
		});
		server.api("oauth/access_token", r -> {
			String client = r.store.codes.remove(r.get("code", ""));
			if (client == null || !client.equals(r.get("client_id"))) {
				return Reply.status(400, Reply.obj("error", "invalid_grant"));
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			r.store.tokens.put(token, null);
			return Reply.json(Reply.obj("access_token", token));
		});
		server.api("account/login", r -> {
			User u = r.store.userByLogin(r.get("username"));
			if (u == null || !u.password.equals(r.get("password")) || !r.store.tokens.containsKey(r.get("access_token", ""))) {
				return Reply.status(400, Reply.obj("error", "invalid_username_password"));
			}
			r.store.tokens.put(r.get("access_token"), u.id);
			return Reply.json(Reply.obj("user", r.store.userJson(u, u)));
		});
		server.api("account/logout", r -> {
			if (r.user() == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			r.store.tokens.put(r.get("access_token"), null);
			return Reply.json(Reply.obj("status", "1"));
		});
		server.api("account/register", r -> {
			String email = r.get("email", "").trim(), nickname = r.get("nickname", "").trim();
			if (!r.store.tokens.containsKey(r.get("access_token", "")) || email.isEmpty() || r.get("password", "").isEmpty()) {
				return Reply.status(400, Reply.obj("error", "invalid_request"));
			}
			if (r.store.userByLogin(email) != null) {
				return Reply.status(400, Reply.obj("error", "email_not_available"));
			}
			if (nickname.isEmpty() || r.store.userByName(nickname) != null) {
				return Reply.status(400, Reply.obj("error", "nickname_not_available"));
			}
			User u = newUser(r, nickname, "m".equals(r.get("gender")) ? "male" : "female");
			u.email = email;
			u.password = r.get("password");
			byte[] picture = r.files.get("attach[]");
			if (picture != null && picture.length > 0) {
				u.avatar = "avatar" + r.store.newId();
				for (String size : new String[] { "a", "b", "c" }) {
					r.store.pictures.put(u.avatar + "_" + size + ".png", picture);
				}
			}
			r.store.tokens.put(r.get("access_token"), u.id);
			return Reply.json(Reply.obj("user", r.store.userJson(u, u)));
		});
		// The sign-in service's page: without an account it asks for one; with one it hands out an
		// auth and sends the browser on to connect/got_auth, telling whether that account is bound yet.
		server.api("connect/auth", r -> {
			// The page asks only for an account name and a gender, and takes any name without a
			// password, unlike the real Weibo, QQ and Taobao sign-in pages, which check the
			// account's password before granting access.
			String type = r.get("type", ""), account = r.get("account", "").trim();
			if (account.isEmpty()) {
				StringBuilder hidden = new StringBuilder();
				for (Map.Entry<String, String> p : r.params.entrySet()) {
					if (!p.getKey().equals("account") && !p.getKey().equals("gender")) {
						hidden.append("<input type=\"hidden\" name=\"").append(html(p.getKey())).append("\" value=\"")
								.append(html(p.getValue())).append("\">");
					}
				}
				return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + html(serviceName(type)) + "</title></head><body>"
						+ "<h3>用" + html(serviceName(type)) + "账号登录</h3><form method=\"get\" action=\"auth\">" + hidden
						+ "<p>账号 <input name=\"account\"></p><p><label><input type=\"radio\" name=\"gender\" value=\"f\" checked>女</label>"
						+ " <label><input type=\"radio\" name=\"gender\" value=\"m\">男</label></p>"
						+ "<p><input type=\"submit\" value=\"授权\"></p></form></body></html>");
			}
			String gender = "m".equals(r.get("gender")) ? "m" : "f";
			String auth = UUID.randomUUID().toString().replace("-", "");
			r.store.auths.put(auth, type + ":" + gender + ":" + account);
			String next = r.store.base + "/1.0/connect/got_auth?auth=" + URLEncoder.encode(auth, StandardCharsets.UTF_8)
					+ "&type=" + URLEncoder.encode(type, StandardCharsets.UTF_8)
					+ "&isNewUser=" + (connectedUser(r.store, type, account) == null ? "1" : "0") + "&gender=" + gender;
			return Reply.html("<html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url=" + html(next)
					+ "\"></head><body><a href=\"" + html(next) + "\">继续</a></body></html>");
		});
		server.api("connect/got_auth", r -> Reply.html("<html><head><meta charset=\"utf-8\"></head><body>授权完成</body></html>"));
		server.api("connect/login", r -> {
			String[] signIn = signIn(r);
			User u = signIn == null ? null : connectedUser(r.store, signIn[0], signIn[2]);
			if (u == null || !r.store.tokens.containsKey(r.get("access_token", ""))) {
				return Reply.status(400, Reply.obj("error", "not_connected"));
			}
			r.store.tokens.put(r.get("access_token"), u.id);
			return Reply.json(Reply.obj("user", r.store.userJson(u, u)));
		});
		server.api("connect/register", r -> {
			String[] signIn = signIn(r);
			if (signIn == null || connectedUser(r.store, signIn[0], signIn[2]) != null) {
				return Reply.status(400, Reply.obj("error", "not_available"));
			}
			String nickname = r.get("nickname", "").trim();
			if ("1".equals(r.get("auto_generate_nickname")) && nickname.isEmpty()) {
				nickname = signIn[2];
				for (int n = 2; r.store.userByName(nickname) != null; n++) {
					nickname = signIn[2] + n;
				}
			}
			if (nickname.isEmpty() || r.store.userByName(nickname) != null) {
				return Reply.status(400, Reply.obj("error", "nickname_not_available"));
			}
			User u = newUser(r, nickname, "m".equals(signIn[1]) ? "male" : "female");
			u.connected.put(signIn[0], signIn[2]);
			return Reply.json(Reply.obj("status", "1", "user", r.store.userJson(u, u)));
		});
		// Binds the third-party account to the account named by username and password, or else to
		// the signed-in one.
		server.api("connect/bind", r -> {
			String[] signIn = signIn(r);
			User u = r.get("username") != null ? r.store.userByLogin(r.get("username")) : r.user();
			if (u != null && r.get("username") != null && !u.password.equals(r.get("password"))) {
				u = null;
			}
			if (signIn == null || u == null) {
				return Reply.status(400, Reply.obj("error", "invalid_username_password"));
			}
			User bound = connectedUser(r.store, signIn[0], signIn[2]);
			if (bound != null && bound != u) {
				return Reply.status(400, Reply.obj("error", "already_connected"));
			}
			u.connected.put(signIn[0], signIn[2]);
			return Reply.json(Reply.obj("status", "1"));
		});
	}

	static User newUser(Request r, String nickname, String gender) {
		User u = new User();
		u.id = r.store.newId();
		u.nickname = nickname;
		u.gender = gender;
		u.email = "";
		u.password = UUID.randomUUID().toString();
		r.store.users.put(u.id, u);
		return u;
	}

	/** The sign-in an auth stands for, as type, gender, account; null for an unknown auth or another type. */
	static String[] signIn(Request r) {
		String signIn = r.store.auths.get(r.get("auth", ""));
		String[] parts = signIn == null ? null : signIn.split(":", 3);
		return parts == null || !parts[0].equals(r.get("type")) ? null : parts;
	}

	static User connectedUser(Store store, String type, String account) {
		for (User u : store.users.values()) {
			if (account.equals(u.connected.get(type))) {
				return u;
			}
		}
		return null;
	}

	static String serviceName(String type) {
		return "qzone".equals(type) ? "QQ" : "mtaobao".equals(type) ? "淘宝" : "新浪微博";
	}

	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
