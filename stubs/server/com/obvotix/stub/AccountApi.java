/*
 * Part of the API server stand-in (see ApiServer): device, OAuth tokens, server settings, accounts.
 */
package com.obvotix.stub;

import java.util.UUID;

import com.obvotix.stub.Store.User;

final class AccountApi {
	static void register(ApiServer server) {
		server.api("account/android_device", r -> Reply.json(Reply.obj("status", "1", "device", r.get("device", ""))));
		server.api("server/conf", r -> Reply.json(Reply.obj("data",
				Reply.obj("android_hit_reg_pv", "3", "android_home_refresh_interval", "300"))));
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
	}
}
