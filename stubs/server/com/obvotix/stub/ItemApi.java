/*
 * Part of the API server stand-in (see ApiServer): an item's replies, forwards, deletes and likers.
 */
package com.obvotix.stub;

import java.util.ArrayList;
import java.util.List;

import com.obvotix.stub.Store.Group;
import com.obvotix.stub.Store.Tweet;
import com.obvotix.stub.Store.User;

@SuppressWarnings("unchecked")
final class ItemApi {
	static void register(ApiServer server) {
		server.api("twitter/reply_feed", r -> {
			Tweet t = r.store.tweet(r.get("twitter_id", ""));
			if (t == null) {
				return Reply.status(404, Reply.obj("error", "not_found"));
			}
			return Reply.json(Reply.obj("data", r.store.tweetsJson(Store.page(t.replies, r, 6), r.user())));
		});
		// A reply is kept on its item, newest first, and among the tweets (an @nick in it is a mention);
		// with showIndex 1 it is also posted to the user's own feed, as a forward of the item.
		server.api("twitter/reply", r -> {
			User u = r.user();
			Tweet t = r.store.tweet(r.get("stid", ""));
			String text = r.get("tContent", "").trim();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			if (t == null) {
				return Reply.status(404, Reply.obj("error", "not_found"));
			}
			if (text.isEmpty() || text.length() > 140) {
				return Reply.status(400, Reply.obj("error", "invalid_content"));
			}
			Tweet reply = post(r.store, u, text);
			reply.isReply = true;
			reply.sourceId = t.id;
			t.replies.add(0, reply);
			if ("1".equals(r.get("showIndex"))) {
				forward(r.store, u, t, text, null);
			}
			return Reply.json(Reply.obj("message", "回复成功", "data", r.store.tweetJson(reply, u)));
		});
		// A forward is a new post of the user with the forwarded item as its source; given a
		// group_name it is collected into that magazine; given shareTypes it is also shared there.
		server.api("twitter/forward", r -> {
			User u = r.user();
			Tweet t = r.store.tweet(r.get("stid", ""));
			Group g = r.store.groupByName(r.get("group_name", ""));
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			if (t == null || t.isReply) {
				return Reply.status(404, Reply.obj("error", "not_found"));
			}
			if (r.get("group_name") != null && g == null) {
				return Reply.status(404, Reply.obj("error", "group_not_found"));
			}
			Tweet forward = forward(r.store, u, t, r.get("tContent", "").trim(), g);
			for (String type : r.get("shareTypes", "").split(",")) {
				if (u.connected.containsKey(type)) {
					r.store.shares.add(type + ":" + forward.id + ":" + forward.content);
				}
			}
			return Reply.json(Reply.obj("message", g == null ? "转发成功" : "已收进杂志：" + g.name,
					"data", r.store.tweetJson(forward, u)));
		});
		server.api("twitter/delete", r -> {
			User u = r.user();
			Tweet t = r.store.tweet(r.get("twitter_id", ""));
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			if (t == null) {
				return Reply.status(404, Reply.obj("error", "not_found"));
			}
			if (!u.id.equals(t.authorId)) {
				return Reply.status(403, Reply.obj("error", "not_owner"));
			}
			r.store.tweets.remove(t);
			for (Tweet other : r.store.tweets) {
				other.replies.remove(t);
			}
			return Reply.json(Reply.obj("status", "1"));
		});
		// The hearts a user's posts got: one row per liker and post, newest post first. The app
		// pages by page number in offset.
		server.api("like/get_liked_list", r -> {
			User owner = r.store.users.get(r.get("user_id", ""));
			if (owner == null) {
				return Reply.status(404, Reply.obj("error", "user_not_found"));
			}
			List<Object> rows = new ArrayList<Object>();
			for (Tweet t : r.store.posts()) {
				if (!owner.id.equals(t.authorId)) {
					continue;
				}
				List<String> likers = new ArrayList<String>(t.likes);
				for (int i = likers.size() - 1; i >= 0; i--) {
					User liker = r.store.users.get(likers.get(i));
					if (liker != null) {
						rows.add(Reply.obj("user_id", liker.id, "nickname", liker.nickname,
								"pic_url", r.store.avatar(liker, "a"), "twitter_id", t.id, "update_time", t.createTime,
								"twitter_info", r.store.tweetJson(t, r.user())));
					}
				}
			}
			int limit = Math.max(1, r.getInt("limit", 20));
			int from = Math.max(0, r.getInt("offset", 0)) * limit;
			List<Object> page = from >= rows.size() ? new ArrayList<Object>() : rows.subList(from, Math.min(rows.size(), from + limit));
			return Reply.json(Reply.obj("likedData", page));
		});
	}

	/** A forward of an item (of its source, if it is a forward itself) posted by the user, maybe into a magazine. */
	static Tweet forward(Store store, User u, Tweet t, String text, Group g) {
		Tweet source = t.sourceId == null || store.tweet(t.sourceId) == null ? t : store.tweet(t.sourceId);
		Tweet forward = post(store, u, text);
		forward.sourceId = source.id;
		forward.group = g == null ? null : g.name;
		source.forwards++;
		return forward;
	}

	/** A new tweet of the user, first among the tweets (they are kept newest first). */
	static Tweet post(Store store, User u, String text) {
		Tweet t = new Tweet();
		t.id = store.newId();
		t.authorId = u.id;
		t.content = text;
		t.createTime = String.valueOf(System.currentTimeMillis() / 1000);
		t.pic = null;
		store.tweets.add(0, t);
		return t;
	}
}
