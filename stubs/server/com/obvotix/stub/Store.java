/*
 * Part of the API server stand-in (see ApiServer): the in-memory state, seeded from stubs/data/seed.json,
 * and the JSON forms of its records in the field names the app reads.
 */
package com.obvotix.stub;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public final class Store {
	public static final class User {
		public String id, nickname, email, password, gender = "female", avatar = "", about = "", birthday = "1990-01-01";
		public final Set<String> following = new LinkedHashSet<String>();
		public final Set<String> groups = new LinkedHashSet<String>();
		public final Map<String, String> connected = new LinkedHashMap<String, String>();
		/** The followers and the @-mentions (tweet ids) there were when the user last fetched their own lists. */
		public final Set<String> fansSeen = new LinkedHashSet<String>(), mentionsSeen = new LinkedHashSet<String>();
		public String interests = "";
	}

	public static final class Tweet {
		public String id, authorId, content = "", createTime, pic, goodsTitle, goodsPrice, goodsUrl, group, sourceId;
		public int width = 300, height = 400;
		public final Set<String> likes = new LinkedHashSet<String>();
		public final List<Tweet> replies = new ArrayList<Tweet>();
		public int forwards;
		public boolean isReply;
		public String category, topic;
		/** Where it was posted from, as the feed rows show it. */
		public String via = "网页";
	}

	public static final class Group {
		public String id, name, ownerId, description = "";
		public final Set<String> followers = new LinkedHashSet<String>();
	}

	public static final class Message {
		public String id, fromId, toId, content, time;
		public boolean read;
		/** The users who deleted this message's conversation from their list. */
		public final Set<String> deletedFor = new LinkedHashSet<String>();
	}

	/** Everything a request asked, in order: path and params. */
	public final List<Map<String, String>> log = new ArrayList<Map<String, String>>();

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final List<Tweet> tweets = new ArrayList<Tweet>();
	public final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	public final List<Message> messages = new ArrayList<Message>();
	public final Map<String, String> tokens = new LinkedHashMap<String, String>();
	public final Map<String, String> codes = new LinkedHashMap<String, String>();
	/** Third-party sign-ins given out by the connect/auth stand-in: auth → type:gender:account. */
	public final Map<String, String> auths = new LinkedHashMap<String, String>();
	public final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();
	public final List<Map<String, Object>> pushMessages = new ArrayList<Map<String, Object>>();
	/** What was shared to a network: type:item:text. */
	public final List<String> shares = new ArrayList<String>();
	/** Invites sent to Weibo friends: inviter:weibo_id. */
	public final List<String> invites = new ArrayList<String>();
	/** The tweets whose @-mentions were already queued as push notices. */
	public final Set<String> mentionsNotified = new LinkedHashSet<String>();
	public JSONObject seed;
	private int nextId = 10000;
	public String base = "";

	static Store seeded() {
		Store store = new Store();
		store.reset();
		return store;
	}

	/** Drops all state and loads the seed again. */
	public synchronized void reset() {
		users.clear();
		tweets.clear();
		groups.clear();
		messages.clear();
		tokens.clear();
		codes.clear();
		auths.clear();
		pictures.clear();
		pushMessages.clear();
		shares.clear();
		invites.clear();
		mentionsNotified.clear();
		log.clear();
		nextId = 10000;
		try {
			seed = (JSONObject) new JSONParser().parse(new InputStreamReader(
					Store.class.getClassLoader().getResourceAsStream("stubs/seed.json"), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("stubs/seed.json", e);
		}
		for (Object o : (JSONArray) seed.get("users")) {
			JSONObject j = (JSONObject) o;
			User u = new User();
			u.id = str(j, "id");
			u.nickname = str(j, "nickname");
			u.email = str(j, "email");
			u.password = str(j, "password");
			u.about = str(j, "about", "");
			u.birthday = str(j, "birthday", u.birthday);
			u.following.addAll(list(j, "following"));
			users.put(u.id, u);
		}
		for (Object o : (JSONArray) seed.get("groups")) {
			JSONObject j = (JSONObject) o;
			Group g = new Group();
			g.id = str(j, "id");
			g.name = str(j, "name");
			g.ownerId = str(j, "owner");
			g.description = str(j, "description", "");
			g.followers.addAll(list(j, "followers"));
			groups.put(g.id, g);
			for (String uid : g.followers) {
				users.get(uid).groups.add(g.id);
			}
		}
		long now = System.currentTimeMillis() / 1000;
		for (Object o : (JSONArray) seed.get("tweets")) {
			JSONObject j = (JSONObject) o;
			Tweet t = new Tweet();
			t.id = str(j, "id");
			t.authorId = str(j, "author");
			t.content = str(j, "content", "");
			t.createTime = String.valueOf(now - 3600L * tweets.size());
			t.pic = "t" + t.id;
			t.width = ((Number) j.getOrDefault("width", 300L)).intValue();
			t.height = ((Number) j.getOrDefault("height", 400L)).intValue();
			t.goodsTitle = str(j, "goods_title");
			t.goodsPrice = str(j, "goods_price");
			t.goodsUrl = t.goodsTitle == null ? null : "http://shop.example/goods/" + t.id;
			t.group = str(j, "group");
			t.category = str(j, "category");
			t.topic = str(j, "topic");
			t.likes.addAll(list(j, "likes"));
			tweets.add(t);
		}
	}

	static String str(JSONObject j, String key) {
		Object v = j.get(key);
		return v == null ? null : String.valueOf(v);
	}

	static String str(JSONObject j, String key, String fallback) {
		String v = str(j, key);
		return v == null ? fallback : v;
	}

	@SuppressWarnings("unchecked")
	static List<String> list(JSONObject j, String key) {
		List<String> out = new ArrayList<String>();
		Object v = j.get(key);
		if (v instanceof List) {
			for (Object item : (List<Object>) v) {
				out.add(String.valueOf(item));
			}
		}
		return out;
	}

	void record(Request request) {
		Map<String, String> entry = new LinkedHashMap<String, String>(request.params);
		entry.put("_path", request.path);
		log.add(entry);
	}

	/** The logged requests to a path, oldest first. */
	public synchronized List<Map<String, String>> requests(String path) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> entry : log) {
			if (path.equals(entry.get("_path"))) {
				out.add(entry);
			}
		}
		return out;
	}

	public String newId() {
		return String.valueOf(++nextId);
	}

	public User userOfToken(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	public User userByName(String nickname) {
		for (User u : users.values()) {
			if (u.nickname.equals(nickname)) {
				return u;
			}
		}
		return null;
	}

	public User userByLogin(String login) {
		for (User u : users.values()) {
			if (login != null && (login.equalsIgnoreCase(u.email) || login.equals(u.nickname))) {
				return u;
			}
		}
		return null;
	}

	public Group groupByName(String name) {
		for (Group g : groups.values()) {
			if (g.name.equals(name)) {
				return g;
			}
		}
		return null;
	}

	public Tweet tweet(String id) {
		for (Tweet t : tweets) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** The posts (not replies), newest first. */
	public List<Tweet> posts() {
		List<Tweet> out = new ArrayList<Tweet>();
		for (Tweet t : tweets) {
			if (!t.isReply) {
				out.add(t);
			}
		}
		return out;
	}

	public String picUrl(String pic, String size) {
		return base + "/pic/" + pic + "_" + size + ".png";
	}

	public Map<String, Object> userJson(User u, User viewer) {
		Map<String, Object> j = Reply.obj("user_id", u.id, "nickname", u.nickname,
				"avatar", avatar(u, "b"), "avatar_a", avatar(u, "a"), "avatar_b", avatar(u, "b"), "avatar_c", avatar(u, "c"),
				"about_me", u.about);
		j.put("followStatus", viewer != null && viewer.following.contains(u.id) ? "1" : "0");
		j.put("beFollowed", viewer != null && u.following.contains(viewer.id) ? "1" : "0");
		return j;
	}

	public String avatar(User u, String size) {
		return picUrl(u.avatar.isEmpty() ? "u" + u.id : u.avatar, size);
	}

	public Map<String, Object> tweetJson(Tweet t, User viewer) {
		Map<String, Object> j = Reply.obj("twitter_id", t.id, "twitter_create_time", t.createTime,
				"twitter_show_type", "1", "twitter_author_uid", t.authorId, "count_like", t.likes.size(),
				"count_reply", t.replies.size(), "count_forward", t.forwards, "content", markup(t.content), "source_code", t.via,
				"beauty_me", viewer != null && t.likes.contains(viewer.id));
		User author = users.get(t.authorId);
		if (author != null) {
			j.put("author", userJson(author, viewer));
		}
		if (t.pic != null) {
			j.put("pic_url", picUrl(t.pic, "m"));
			j.put("b_pic_url", picUrl(t.pic, "b"));
			j.put("q_pic_url", picUrl(t.pic, "q"));
			j.put("j_pic_url", picUrl(t.pic, "j"));
			j.put("pic_width", t.width);
			j.put("pic_height", t.height);
		}
		if (t.goodsTitle != null) {
			j.put("twitter_goods_id", "g" + t.id);
			j.put("goods", Reply.obj("goods_id", "g" + t.id, "goods_title", t.goodsTitle, "goods_price", t.goodsPrice,
					"goods_url", t.goodsUrl, "pic_url", picUrl(t.pic, "m"), "pic_width", t.width, "pic_height", t.height));
		}
		Group g = t.group == null ? null : groupByName(t.group);
		if (g != null) {
			j.put("source_group", Reply.obj("group_id", Long.valueOf(g.id), "group_name", g.name,
					"followStatus", viewer != null && g.followers.contains(viewer.id) ? "1" : "0"));
		}
		Tweet source = t.sourceId == null ? null : tweet(t.sourceId);
		if (source != null) {
			j.put("twitter_source_tid", source.id);
			j.put("source", tweetJson(source, viewer));
		}
		return j;
	}

	/**
	 * A text as the app's rich text reads it: #topic#, @nickname and links become <topic|..>,
	 * <atme|..> and <link|..>; markup already there stays.
	 */
	public String markup(String text) {
		text = text.replaceAll("#([^#<>\\s]+)#", "<topic|$1>").replaceAll("(?<![|])(https?://[^\\s<>]+)", "<link|$1>");
		for (User u : users.values()) {
			text = text.replace("@" + u.nickname, "<atme|" + u.nickname + ">");
		}
		return text;
	}

	public List<Object> tweetsJson(List<Tweet> list, User viewer) {
		List<Object> out = new ArrayList<Object>();
		for (Tweet t : list) {
			out.add(tweetJson(t, viewer));
		}
		return out;
	}

	public Map<String, Object> groupJson(Group g, User viewer) {
		Map<String, Object> j = Reply.obj("group_id", g.id, "name", g.name, "description", g.description,
				"logo_path", picUrl("g" + g.id, "a"), "picture_url", picUrl("g" + g.id, "b"),
				"fans_num", String.valueOf(g.followers.size()),
				"followStatus", viewer != null && g.followers.contains(viewer.id) ? "1" : "0");
		User owner = users.get(g.ownerId);
		if (owner != null) {
			j.put("owner", userJson(owner, viewer));
		}
		int hearts = 0;
		for (Tweet t : tweets) {
			if (g.name.equals(t.group)) {
				hearts += t.likes.size();
			}
		}
		j.put("heart_num", String.valueOf(hearts));
		return j;
	}

	/** A page of a list by the offset (or page) and limit the app sends. */
	public static <T> List<T> page(List<T> list, Request r, int defaultLimit) {
		int limit = Math.max(1, r.getInt("limit", defaultLimit));
		int offset = r.getInt("offset", -1);
		if (offset < 0) {
			offset = Math.max(0, r.getInt("page", 0)) * limit;
		}
		if (offset >= list.size()) {
			return Collections.emptyList();
		}
		return new ArrayList<T>(list.subList(offset, Math.min(list.size(), offset + limit)));
	}
}
