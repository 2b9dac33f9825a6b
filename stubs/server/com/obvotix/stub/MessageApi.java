/*
 * Part of the API server stand-in (see ApiServer): @-mentions, private messages, magazine search, the recommend page, push notices and invites.
 */
package com.obvotix.stub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.obvotix.stub.Store.Group;
import com.obvotix.stub.Store.Message;
import com.obvotix.stub.Store.Tweet;
import com.obvotix.stub.Store.User;

final class MessageApi {
	/** The longest private message the server takes, as the app's editor allows. */
	static final int MAX_MESSAGE = 200;

	static void register(ApiServer server) {
		server.api("twitter/atme", r -> {
			User u = r.user();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			List<Tweet> list = FeedApi.mentions(r.store, u);
			for (Tweet t : list) {
				u.mentionsSeen.add(t.id);
			}
			list.sort(Comparator.comparingLong((Tweet t) -> Long.parseLong(t.createTime)).reversed());
			return FeedApi.feed(r, list, "data");
		});
		server.api("private_msg/list", r -> {
			User u = r.user();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			// one row per conversation, the newest message first, the other party as the sender
			Map<String, List<Message>> talks = new LinkedHashMap<String, List<Message>>();
			for (Message m : newestFirst(r.store.messages)) {
				String other = u.id.equals(m.fromId) ? m.toId : u.id.equals(m.toId) ? m.fromId : null;
				if (other != null && !m.deletedFor.contains(u.id)) {
					talks.computeIfAbsent(other, k -> new ArrayList<Message>()).add(m);
				}
			}
			List<Object> rows = new ArrayList<Object>();
			for (Map.Entry<String, List<Message>> talk : talks.entrySet()) {
				User other = r.store.users.get(talk.getKey());
				Message last = talk.getValue().get(0);
				boolean unread = false;
				for (Message m : talk.getValue()) {
					unread |= u.id.equals(m.toId) && !m.read;
				}
				Map<String, Object> row = messageJson(r.store, last);
				row.put("from_user_id", other.id);
				row.put("from_nickname", other.nickname);
				row.put("from_avatar", r.store.avatar(other, "b"));
				row.put("to_user_id", u.id);
				row.put("message_read_type", unread ? "0" : "1");
				rows.add(row);
			}
			return Reply.json(Reply.obj("private_msg", Store.page(rows, r, 20)));
		});
		server.api("private_msg/talklist", r -> {
			User u = r.user();
			User her = r.store.users.get(r.get("her_userId", ""));
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			if (her == null) {
				return Reply.status(404, Reply.obj("error", "user not exist"));
			}
			List<Message> talk = new ArrayList<Message>();
			for (Message m : newestFirst(r.store.messages)) {
				if ((u.id.equals(m.fromId) && her.id.equals(m.toId) || her.id.equals(m.fromId) && u.id.equals(m.toId))
						&& !m.deletedFor.contains(u.id)) {
					talk.add(m);
				}
			}
			// page pageNum of num messages, counted from the newest
			int num = Math.max(1, r.getInt("num", 20));
			int from = Math.max(0, r.getInt("pageNum", 0)) * num;
			List<Object> page = new ArrayList<Object>();
			for (Message m : talk.subList(Math.min(from, talk.size()), Math.min(from + num, talk.size()))) {
				if (u.id.equals(m.toId)) {
					m.read = true;
				}
				page.add(messageJson(r.store, m));
			}
			List<Object> users = new ArrayList<Object>();
			for (User one : new User[] { u, her }) {
				users.add(Reply.obj("user_id", one.id, "nickname", one.nickname, "avatar_b", r.store.avatar(one, "b")));
			}
			return Reply.json(Reply.obj("talk_msg", page, "userInfo", users));
		});
		server.api("private_msg/send", r -> {
			User u = r.user();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			String account = r.get("account", "").trim();
			String text = r.get("text", "");
			// accountType 2 names the recipient by user id, 0 by nickname
			User to = "2".equals(r.get("accountType")) ? r.store.users.get(account) : r.store.userByName(account);
			String error = account.isEmpty() ? "please input reciever"
					: to == null ? "user not exist"
					: text.trim().isEmpty() || text.length() > MAX_MESSAGE ? "the message is null"
					: !to.following.contains(u.id) || !u.following.contains(to.id) ? "not follow" : null;
			if (error != null) {
				return Reply.json(Reply.obj("error", error));
			}
			Message m = new Message();
			m.id = r.store.newId();
			m.fromId = u.id;
			m.toId = to.id;
			m.content = text;
			m.time = String.valueOf(System.currentTimeMillis() / 1000);
			r.store.messages.add(m);
			push(r.store, to, u.nickname + "给你发来私信：" + text, "私信", "openURL", "",
					Reply.obj("url", r.store.base + "/wapMessage/show?message_id=" + m.id));
			return Reply.json(Reply.obj("message", "succ", "message_id", m.id));
		});
		server.api("private_msg/deleteMsg", r -> {
			User u = r.user();
			String other = r.get("user_id", "");
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			int deleted = 0;
			for (Message m : r.store.messages) {
				if ((u.id.equals(m.fromId) && other.equals(m.toId) || other.equals(m.fromId) && u.id.equals(m.toId))
						&& m.deletedFor.add(u.id)) {
					deleted++;
				}
			}
			return deleted == 0 ? Reply.status(404, Reply.obj("error", "not_found")) : Reply.json(Reply.obj("message", "succ"));
		});
		server.api("search/group", r -> {
			String keyword = r.get("keyword", "").trim();
			List<Object> found = new ArrayList<Object>();
			for (Group g : r.store.groups.values()) {
				if (!keyword.isEmpty() && (g.name.contains(keyword) || g.description.contains(keyword))) {
					found.add(r.store.groupJson(g, r.user()));
				}
			}
			return Reply.json(Reply.obj("groups", Store.page(found, r, 20)));
		});
		server.on("wapGroup/recommend", MessageApi::recommendPage);
		server.on("wapMessage/show", r -> {
			Message m = null;
			for (Message one : r.store.messages) {
				if (one.id.equals(r.get("message_id"))) {
					m = one;
				}
			}
			if (m == null) {
				return Reply.status(404, Reply.obj("error", "not_found"));
			}
			User from = r.store.users.get(m.fromId);
			return Reply.html(page("私信", "<p>" + esc(from.nickname) + "：" + esc(m.content) + "</p>"
					+ link("private_message", Reply.obj("nickname", from.nickname), "回复" + from.nickname)));
		});
		server.api("invite/sms", r -> {
			User u = r.user();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			return Reply.json(Reply.obj("body", "推荐你下载悦购应用，好多美美的东西，记得加我，我在里面叫 " + u.nickname + " "
					+ r.store.base + "/i?u=" + u.id));
		});
		server.api("invite/weibo_friends", r -> {
			User u = r.user();
			if (u == null || !u.connected.containsKey("weibo")) {
				return Reply.status(400, Reply.obj("error", "not_connected"));
			}
			List<Object> here = new ArrayList<Object>();
			List<Object> invite = new ArrayList<Object>();
			for (JSONObject friend : weiboFriends(r.store, u)) {
				User member = r.store.users.get(Store.str(friend, "user", ""));
				Map<String, Object> row = Reply.obj("weibo_id", friend.get("weibo_id"), "weibo_name", friend.get("weibo_name"),
						"description", Store.str(friend, "description", ""));
				if (member != null) {
					row.putAll(Reply.obj("meili_id", member.id, "meili_nickname", member.nickname, "avatar", r.store.avatar(member, "a"),
							"is_following", u.following.contains(member.id) ? "1" : "0"));
					here.add(row);
				} else {
					row.putAll(Reply.obj("meili_id", "", "meili_nickname", "", "avatar", r.store.picUrl("w" + friend.get("weibo_id"), "a"),
							"is_following", "0"));
					invite.add(row);
				}
			}
			return Reply.json(Reply.obj("groups", List.of(Reply.obj("title", "已经在这里的微博好友", "data", here),
					Reply.obj("title", "邀请微博好友", "data", invite))));
		});
		server.api("invite/weibo_send_invite", r -> {
			User u = r.user();
			if (u == null || !u.connected.containsKey("weibo")) {
				return Reply.status(400, Reply.obj("error", "not_connected"));
			}
			List<String> friends = new ArrayList<String>();
			for (JSONObject friend : weiboFriends(r.store, u)) {
				friends.add(String.valueOf(friend.get("weibo_id")));
			}
			int sent = 0;
			for (String id : r.get("weibo_ids", "").split(",")) {
				if (friends.contains(id.trim())) {
					r.store.invites.add(u.id + ":" + id.trim());
					sent++;
				}
			}
			return Reply.json(sent == 0 ? Reply.obj("status", "0", "message", "没有可以邀请的微博好友")
					: Reply.obj("status", "1", "message", "已邀请" + sent + "位微博好友"));
		});
	}

	/** Queues a push notice for a user, in the data fields the app reads: msg, title, type, method, params. */
	static void push(Store store, User to, String msg, String title, String type, String method, Map<String, Object> params) {
		store.pushMessages.add(Reply.obj("to", to.id,
				"data", Reply.obj("msg", msg, "title", title, "type", type, "method", method, "params", params)));
	}

	/** Queues a push notice for each user @-mentioned in a post or reply not seen before; they open the @me list. */
	static void queueMentions(Store store) {
		for (Tweet t : store.tweets) {
			if (store.mentionsNotified.add(t.id)) {
				User author = store.users.get(t.authorId);
				for (User u : store.users.values()) {
					if (u != author && author != null && t.content.contains("@" + u.nickname)) {
						push(store, u, author.nickname + "@了你：" + t.content, "@我的", "openKeywordPoster", "twitter/atme",
								new LinkedHashMap<String, Object>());
					}
				}
			}
		}
	}

	static List<Message> newestFirst(List<Message> messages) {
		List<Message> list = new ArrayList<Message>(messages);
		list.sort(Comparator.comparingLong((Message m) -> Long.parseLong(m.time)).thenComparingLong(m -> Long.parseLong(m.id)).reversed());
		return list;
	}

	static Map<String, Object> messageJson(Store store, Message m) {
		User from = store.users.get(m.fromId);
		return Reply.obj("message_id", m.id, "from_user_id", m.fromId, "from_nickname", from.nickname,
				"from_avatar", store.avatar(from, "b"), "from_show_type", "1", "to_user_id", m.toId, "to_show_type", "1",
				"issysmesg", "0", "message_content", m.content, "message_time", m.time, "message_read_type", m.read ? "1" : "0");
	}

	/** The Weibo accounts that the Weibo account bound to the user (the account given at connect/auth, a weibo_id) is friends with. */
	static List<JSONObject> weiboFriends(Store store, User u) {
		List<JSONObject> accounts = new ArrayList<JSONObject>();
		for (Object o : (JSONArray) store.seed.get("weibo")) {
			accounts.add((JSONObject) o);
		}
		List<JSONObject> friends = new ArrayList<JSONObject>();
		for (JSONObject own : accounts) {
			if (own.get("weibo_id").equals(u.connected.get("weibo"))) {
				for (String id : Store.list(own, "friends")) {
					for (JSONObject other : accounts) {
						if (id.equals(other.get("weibo_id"))) {
							friends.add(other);
						}
					}
				}
			}
		}
		return friends;
	}

	/**
	 * The mention picker's recommend page: the magazines with the most followers and the people the
	 * viewer doesn't follow yet, each a link in the app's own scheme.
	 */
	static Reply recommendPage(Request r) {
		User viewer = r.user();
		List<Group> groups = new ArrayList<Group>(r.store.groups.values());
		groups.sort(Comparator.comparingInt((Group g) -> g.followers.size()).reversed());
		StringBuilder body = new StringBuilder("<h3>推荐杂志</h3>");
		for (Group g : groups) {
			body.append(link("group", Reply.obj("params", Reply.obj("name", g.name, "group_id", g.id)), g.name));
		}
		body.append("<h3>推荐的人</h3>");
		for (User u : r.store.users.values()) {
			if (viewer == null || u != viewer && !viewer.following.contains(u.id)) {
				body.append(link("person", Reply.obj("nickname", u.nickname), u.nickname));
			}
		}
		return Reply.html(page("推荐", body.toString()));
	}

	static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	/** A link the app routes itself (UriRouter): scheme://service.x?json=<the JSON, encoded>. */
	static String link(String service, Map<String, Object> query, String text) {
		return "<p><a href=\"meilishuo://" + service + ".x?json="
				+ URLEncoder.encode(JSONValue.toJSONString(query), StandardCharsets.UTF_8).replace("+", "%20") + "\">" + esc(text) + "</a></p>";
	}

	static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
