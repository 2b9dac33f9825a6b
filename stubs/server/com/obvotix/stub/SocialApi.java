/*
 * Part of the API server stand-in (see ApiServer): what several screens share: the bound share
 * networks (connect/*), follows of users and magazines, likes, and one's magazines.
 */
package com.obvotix.stub;

import java.util.ArrayList;
import java.util.List;

import com.obvotix.stub.Store.Group;
import com.obvotix.stub.Store.Tweet;
import com.obvotix.stub.Store.User;

final class SocialApi {
	static final String[] NETWORKS = { "weibo", "qzone" };

	static void register(ApiServer server) {
		server.api("connect/status", r -> {
			User u = r.user();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			return Reply.json(Reply.obj("status", Reply.obj("weibo", bound(u, "weibo"), "qzone", bound(u, "qzone"))));
		});
		server.api("connect/unbind", r -> {
			User u = r.user();
			if (u == null || u.connected.remove(r.get("type", "")) == null) {
				return Reply.status(400, Reply.obj("error", "not_connected"));
			}
			return Reply.json(Reply.obj("status", "1"));
		});
		server.api("connect/share", r -> {
			User u = r.user();
			Tweet t = r.store.tweet(r.get("twitter_id", ""));
			if (u == null || !u.connected.containsKey(r.get("type", ""))) {
				return Reply.status(400, Reply.obj("error", "not_connected"));
			}
			if (t == null && r.store.groupByName(r.get("group_name", "")) == null) {
				return Reply.status(404, Reply.obj("error", "not_found"));
			}
			r.store.shares.add(r.get("type") + ":" + (t == null ? r.get("group_name") : t.id) + ":" + r.get("text", ""));
			return Reply.json(Reply.obj("status", "1"));
		});
		server.api("follow/add", r -> follow(r, true));
		server.api("follow/delete", r -> follow(r, false));
		server.api("like/add", r -> like(r, true));
		server.api("like/delete", r -> like(r, false));
		server.api("group/follow", r -> followGroup(r, true));
		server.api("group/unfollow", r -> followGroup(r, false));
		server.api("group/joined_list", r -> {
			User u = r.get("user_id") != null ? r.store.users.get(r.get("user_id")) : r.user();
			if (u == null) {
				return Reply.status(404, Reply.obj("error", "user_not_found"));
			}
			List<Object> list = new ArrayList<Object>();
			for (String id : u.groups) {
				list.add(r.store.groupJson(r.store.groups.get(id), r.user()));
			}
			return Reply.json(Reply.obj("data", Store.page(list, r, 20)));
		});
		server.api("group/create", r -> {
			User u = r.user();
			String name = r.get("name", "").trim();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			if (name.isEmpty() || r.store.groupByName(name) != null) {
				return Reply.json(Reply.obj("status", "0", "error", "name_not_available"));
			}
			Group g = new Group();
			g.id = r.store.newId();
			g.name = name;
			g.ownerId = u.id;
			g.followers.add(u.id);
			r.store.groups.put(g.id, g);
			u.groups.add(g.id);
			return Reply.json(Reply.obj("status", "1", "group", r.store.groupJson(g, u)));
		});
	}

	static String bound(User u, String network) {
		return u.connected.containsKey(network) ? "1" : "0";
	}

	static Reply follow(Request r, boolean on) {
		User u = r.user();
		User other = r.store.users.get(r.get("user_id", ""));
		if (u == null) {
			return Reply.status(401, Reply.obj("error", "login_required"));
		}
		if (other == null || other == u) {
			return Reply.status(400, Reply.obj("error", "invalid_user"));
		}
		if (on) {
			u.following.add(other.id);
		} else {
			u.following.remove(other.id);
		}
		return Reply.json(Reply.obj("status", "1", "followStatus", on ? "1" : "0"));
	}

	static Reply like(Request r, boolean on) {
		User u = r.user();
		Tweet t = r.store.tweet(r.get("twitterId", r.get("twitter_id", "")));
		if (u == null) {
			return Reply.status(401, Reply.obj("error", "login_required"));
		}
		if (t == null) {
			return Reply.status(404, Reply.obj("error", "not_found"));
		}
		if (on) {
			t.likes.add(u.id);
		} else {
			t.likes.remove(u.id);
		}
		return Reply.json(Reply.obj("status", "1", "count_like", t.likes.size()));
	}

	static Reply followGroup(Request r, boolean on) {
		User u = r.user();
		Group g = r.get("group_id") != null ? r.store.groups.get(r.get("group_id")) : r.store.groupByName(r.get("name", ""));
		if (u == null) {
			return Reply.status(401, Reply.obj("error", "login_required"));
		}
		if (g == null) {
			return Reply.status(404, Reply.obj("error", "not_found"));
		}
		if (on) {
			g.followers.add(u.id);
			u.groups.add(g.id);
		} else {
			g.followers.remove(u.id);
			u.groups.remove(g.id);
		}
		return Reply.json(Reply.obj("status", "1"));
	}
}
