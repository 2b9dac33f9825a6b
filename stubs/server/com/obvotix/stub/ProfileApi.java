/*
 * Part of the API server stand-in (see ApiServer): profile edits, avatars, follow lists and followed magazines.
 */
package com.obvotix.stub;

import java.util.ArrayList;
import java.util.List;

import com.obvotix.stub.Store.Group;
import com.obvotix.stub.Store.User;

final class ProfileApi {
	static void register(ApiServer server) {
		server.api("account/edit", r -> {
			User u = r.user();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			String nickname = r.get("nickname", u.nickname).trim();
			User other = r.store.userByName(nickname);
			if (nickname.isEmpty() || other != null && other != u) {
				return Reply.status(400, Reply.obj("error", "nickname_not_available"));
			}
			u.nickname = nickname;
			u.birthday = r.get("birthday", u.birthday);
			if (r.get("about_me") != null) {
				u.about = r.get("about_me");
			}
			return Reply.json(Reply.obj("status", "1", "user", r.store.userJson(u, u)));
		});
		server.api("account/upload_avatar", r -> {
			User u = r.user();
			byte[] picture = r.files.get("attach[]");
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			if (picture == null || picture.length == 0) {
				return Reply.status(400, Reply.obj("error", "no_picture"));
			}
			// served back under each avatar size the app asks for
			u.avatar = "avatar" + r.store.newId();
			for (String size : new String[] { "a", "b", "c" }) {
				r.store.pictures.put(u.avatar + "_" + size + ".png", picture);
			}
			return Reply.json(Reply.obj("status", "1", "avatar", r.store.avatar(u, "a")));
		});
		server.api("follow/following", r -> {
			User u = r.store.users.get(r.get("user_id", ""));
			if (u == null) {
				return Reply.status(404, Reply.obj("error", "user_not_found"));
			}
			List<User> list = new ArrayList<User>();
			for (String id : u.following) {
				list.add(r.store.users.get(id));
			}
			return users(r, list);
		});
		server.api("follow/followers", r -> {
			User u = r.store.users.get(r.get("user_id", ""));
			if (u == null) {
				return Reply.status(404, Reply.obj("error", "user_not_found"));
			}
			List<User> list = FeedApi.followers(r.store, u);
			if (u == r.user()) {
				// the user sees their own fans: the Me page's badge counts only those who follow after this
				u.fansSeen.clear();
				for (User fan : list) {
					u.fansSeen.add(fan.id);
				}
			}
			return users(r, list);
		});
		server.api("group/followed_list", r -> {
			User u = r.store.users.get(r.get("user_id", ""));
			if (u == null) {
				return Reply.status(404, Reply.obj("error", "user_not_found"));
			}
			// the magazines followed, not those of one's own
			List<Object> list = new ArrayList<Object>();
			for (String id : u.groups) {
				Group g = r.store.groups.get(id);
				if (!u.id.equals(g.ownerId)) {
					list.add(r.store.groupJson(g, r.user()));
				}
			}
			return Reply.json(Reply.obj("data", Store.page(list, r, 20)));
		});
	}

	static Reply users(Request r, List<User> list) {
		List<Object> out = new ArrayList<Object>();
		for (User u : Store.page(list, r, 20)) {
			out.add(r.store.userJson(u, r.user()));
		}
		return Reply.json(Reply.obj("users", out));
	}
}
