/*
 * Part of the API server stand-in (see ApiServer): magazine pages and feeds, picture uploads, posts, topics and Weibo friends.
 */
package com.obvotix.stub;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.obvotix.stub.Store.Group;
import com.obvotix.stub.Store.Tweet;
import com.obvotix.stub.Store.User;

final class MagazineApi {
	static void register(ApiServer server) {
		server.api("group/show", r -> {
			Group g = group(r);
			if (g == null) {
				return Reply.status(404, Reply.obj("error", "not_found"));
			}
			return Reply.json(Reply.obj("group", r.store.groupJson(g, r.user())));
		});
		server.api("group/feed", r -> {
			Group g = group(r);
			if (g == null) {
				return Reply.status(404, Reply.obj("error", "not_found"));
			}
			List<Tweet> list = new ArrayList<Tweet>();
			for (Tweet t : r.store.posts()) {
				if (g.name.equals(t.group)) {
					list.add(t);
				}
			}
			return FeedApi.feed(r, list, "data");
		});
		server.api("group/is_followed", r -> {
			Group g = group(r);
			if (g == null) {
				return Reply.status(404, Reply.obj("error", "not_found"));
			}
			User u = r.user();
			return Reply.json(Reply.obj("is_followed", u != null && g.followers.contains(u.id) ? "1" : "0"));
		});
		server.api("picture/upload", r -> {
			byte[] picture = r.files.get("attach[]");
			if (picture == null || picture.length == 0 || ImageIO.read(new ByteArrayInputStream(picture)) == null) {
				return Reply.json(Reply.obj("code", 0, "message", "图片无效"));
			}
			String id = r.store.newId();
			r.store.pictures.put("p" + id, picture);
			return Reply.json(Reply.obj("code", 1, "message", "上传成功", "picture_id", id));
		});
		server.api("twitter/add", MagazineApi::add);
		server.api("topic/create_list", r -> {
			List<Object> hot = new ArrayList<Object>();
			for (String title : hotTopics(r.store)) {
				hot.add(Reply.obj("title", title));
			}
			return Reply.json(Reply.obj("hot", hot));
		});
		server.api("topic/get_pic_topic", r -> {
			return FeedApi.feed(r, photos(r.store, r.get("topic_title", "")), "data");
		});
		server.api("topic/get_pic_topics", r -> {
			String type = r.get("type", "hot");
			User u = r.user();
			List<String> titles;
			if ("my".equals(type)) {
				if (u == null) {
					return Reply.status(401, Reply.obj("error", "login_required"));
				}
				titles = new ArrayList<String>();
				for (String title : hotTopics(r.store)) {
					for (Tweet t : photos(r.store, title)) {
						if (u.id.equals(t.authorId) && !titles.contains(title)) {
							titles.add(title);
						}
					}
				}
			} else if ("latest".equals(type)) {
				titles = hotTopics(r.store);
				// the topic with the newest photo first
				titles.sort(Comparator.comparingInt((String title) -> r.store.tweets.indexOf(photos(r.store, title).get(0))));
			} else {
				titles = hotTopics(r.store);
			}
			int pictures = r.getInt("picture_limit", 15);
			List<Object> topics = new ArrayList<Object>();
			for (String title : Store.page(titles, r, 20)) {
				topics.add(topicJson(r.store, title, pictures, u));
			}
			return Reply.json(Reply.obj("topics", topics));
		});
		server.api("connect/friends", r -> {
			User u = r.user();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			if (!u.connected.containsKey(r.get("type", "weibo"))) {
				return Reply.status(400, Reply.obj("error", "not_connected"));
			}
			// the friends of the Weibo account bound to the user, by their Weibo names
			List<Object> friends = new ArrayList<Object>();
			for (JSONObject friend : MessageApi.weiboFriends(r.store, u)) {
				friends.add(Reply.obj("user_id", friend.get("weibo_id"), "nickname", friend.get("weibo_name"),
						"avatar_url", r.store.picUrl("w" + friend.get("weibo_id"), "b")));
			}
			return Reply.json(Reply.obj("data", Store.page(friends, r, 20)));
		});
	}

	/** The group a request names by group_id, or else by name. */
	static Group group(Request r) {
		return r.get("group_id") != null ? r.store.groups.get(r.get("group_id")) : r.store.groupByName(r.get("name", ""));
	}

	/** A new post by the signed-in user: text, an uploaded picture, a topic, a magazine, a reposted item, share targets. */
	static Reply add(Request r) throws Exception {
		User u = r.user();
		String content = r.get("tContent", "").trim();
		if (u == null) {
			return Reply.status(401, Reply.obj("error", "login_required"));
		}
		if (content.isEmpty() || content.length() > 140) {
			return Reply.status(400, Reply.obj("error", "invalid_content"));
		}
		Tweet t = new Tweet();
		t.id = r.store.newId();
		t.authorId = u.id;
		t.content = content;
		t.createTime = String.valueOf(System.currentTimeMillis() / 1000);
		byte[] picture = r.store.pictures.get("p" + r.get("pid", "0"));
		if (picture != null) {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
			t.pic = "p" + r.get("pid");
			t.width = image.getWidth();
			t.height = image.getHeight();
		}
		Tweet source = r.store.tweet(r.get("stid", "0"));
		if (source != null) {
			t.sourceId = source.id;
			source.forwards++;
		}
		if (r.get("group_name") != null) {
			Group g = r.store.groupByName(r.get("group_name"));
			if (g == null) {
				return Reply.status(404, Reply.obj("error", "group_not_found"));
			}
			t.group = g.name;
		}
		Matcher topic = Pattern.compile("#([^#]+)#").matcher(content);
		t.topic = r.get("topicPictureTitle", topic.find() ? topic.group(1).trim() : null);
		r.store.tweets.add(0, t);
		for (String type : r.get("shareTypes", "").split(",")) {
			if (u.connected.containsKey(type)) {
				r.store.shares.add(type + ":" + t.id + ":" + content);
			}
		}
		return Reply.json(Reply.obj("status", "1", "message", "发表成功", "data", r.store.tweetJson(t, u)));
	}

	/** The topics that have photos (the seeded ones and those posts opened), the most photos first. */
	static List<String> hotTopics(Store store) {
		Set<String> titles = new LinkedHashSet<String>();
		for (Object title : (JSONArray) store.seed.get("topics")) {
			titles.add(String.valueOf(title));
		}
		for (Tweet t : store.posts()) {
			if (t.topic != null && t.pic != null) {
				titles.add(t.topic);
			}
		}
		List<String> list = new ArrayList<String>();
		for (String title : titles) {
			if (!photos(store, title).isEmpty()) {
				list.add(title);
			}
		}
		list.sort(Comparator.comparingInt((String title) -> photos(store, title).size()).reversed());
		return list;
	}

	/** A topic's photos, newest first. */
	static List<Tweet> photos(Store store, String title) {
		List<Tweet> list = new ArrayList<Tweet>();
		for (Tweet t : store.posts()) {
			if (title.equals(t.topic) && t.pic != null) {
				list.add(t);
			}
		}
		return list;
	}

	static Map<String, Object> topicJson(Store store, String title, int pictures, User viewer) {
		List<Tweet> photos = photos(store, title);
		Tweet first = photos.get(photos.size() - 1);
		Set<String> users = new LinkedHashSet<String>();
		for (Tweet t : photos) {
			users.add(t.authorId);
		}
		Map<String, Object> j = new LinkedHashMap<String, Object>(Reply.obj("topic_id", first.id, "topic_title", title,
				"ctime", first.createTime, "pic_num", String.valueOf(photos.size()), "user_num", String.valueOf(users.size()),
				"topic_author_uid", first.authorId, "nickname", store.users.get(first.authorId).nickname));
		j.put("data", store.tweetsJson(photos.subList(0, Math.min(pictures, photos.size())), viewer));
		return j;
	}
}
