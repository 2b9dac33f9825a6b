/*
 * Part of the API server stand-in (see ApiServer): the feeds, menus, banners, profile counts and
 * notices that the start and the main tabs load, the stats endpoints and the placeholder pictures.
 */
package com.obvotix.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.obvotix.stub.Store.Group;
import com.obvotix.stub.Store.Tweet;
import com.obvotix.stub.Store.User;

@SuppressWarnings("unchecked")
final class FeedApi {
	static void register(ApiServer server) {
		server.api("twitter/home_feed", r -> {
			List<Tweet> list = homeFeed(r.store, r.user());
			// until_tid (the last item the app holds) asks for the next items after it
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).id.equals(r.get("until_tid"))) {
					List<Tweet> after = list.subList(i + 1, list.size());
					return Reply.json(Reply.obj("data", r.store.tweetsJson(after.subList(0, Math.min(after.size(), r.getInt("limit", 20))), r.user())));
				}
			}
			return feed(r, list, "data");
		});
		server.api("twitter/latest", r -> feed(r, r.store.posts(), "data"));
		server.api("twitter/popular", r -> feed(r, popular(r.store), "data"));
		server.api("twitter/recommend", r -> feed(r, recommend(r.store, r.user()), "data"));
		server.api("twitter/popular_has_new", r -> {
			List<Tweet> popular = popular(r.store);
			boolean changed = !popular.isEmpty() && !popular.get(0).id.equals(r.get("first_twitter_id"));
			return Reply.json(Reply.obj("has_new", changed ? "1" : "0"));
		});
		server.api("twitter/query_newtwitter", r -> {
			int newer = 0;
			for (Tweet t : homeFeed(r.store, r.user())) {
				if (t.id.equals(r.get("twitter_id"))) {
					break;
				}
				newer++;
			}
			return Reply.json(Reply.obj("data", newer));
		});
		server.api("category/menu", r -> {
			List<Object> items = menuItems(r.store);
			for (Object item : items) {
				// a logged-out visitor sees only the categories open to everyone
				Map<String, Object> menu = (Map<String, Object>) item;
				menu.put("locked", r.user() == null && !Boolean.TRUE.equals(menu.remove("open")) ? "1" : "0");
			}
			return Reply.json(Reply.obj("auto_scroll", "landing".equals(r.get("type")) ? "1" : "0",
					"data", Store.page(items, r, items.size())));
		});
		server.api("category/list", r -> Reply.json(Reply.obj("data", Store.page(menuItems(r.store), r, 20))));
		server.api("category/feed", r -> {
			List<Tweet> list = new ArrayList<Tweet>();
			for (Tweet t : r.store.posts()) {
				if (t.category != null && t.category.equals(r.get("category_id"))) {
					list.add(t);
				}
			}
			return feed(r, list, "data");
		});
		server.api("activity/banner", r -> Reply.json(bannerSlot(r.store, r.get("source", "home"))));
		server.api("activity/float_banner", r -> Reply.json(bannerSlot(r.store, r.get("source", "liked"))));
		server.api("profile/stats", r -> {
			User u = r.get("userid") != null ? r.store.users.get(r.get("userid")) : r.store.userByName(r.get("nickname", ""));
			if (u == null) {
				return Reply.status(404, Reply.obj("error", "user_not_found"));
			}
			User viewer = r.user();
			return Reply.json(Reply.obj("stats", stats(r.store, u), "profile", profile(r.store, u, viewer),
					"followed", viewer != null && viewer.following.contains(u.id),
					"beFollowed", viewer != null && u.following.contains(viewer.id) ? "1" : "0"));
		});
		server.api("profile/feed", r -> {
			User u = r.get("userid") != null ? r.store.users.get(r.get("userid")) : r.store.userByName(r.get("nickname", ""));
			if (u == null) {
				return Reply.status(404, Reply.obj("error", "user_not_found"));
			}
			return feed(r, profileFeed(r.store, u, r.get("type", "all")), "twitters");
		});
		server.api("notification/query_new_msg", r -> {
			User u = r.user();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			int unread = 0;
			for (Store.Message m : r.store.messages) {
				if (u.id.equals(m.toId) && !m.read) {
					unread++;
				}
			}
			// followers and mentions count only when new since the user last fetched their fans or @me list
			int fans = 0, atme = 0;
			for (User fan : followers(r.store, u)) {
				fans += u.fansSeen.contains(fan.id) ? 0 : 1;
			}
			for (Tweet t : mentions(r.store, u)) {
				atme += u.mentionsSeen.contains(t.id) ? 0 : 1;
			}
			return Reply.json(Reply.obj("message", "query succ", "data", Reply.obj("fans_num", String.valueOf(fans),
					"atme_num", String.valueOf(atme), "pmsg_num", String.valueOf(unread), "recommend_num", "0")));
		});
		server.api("notification/query_push_msg", r -> {
			MessageApi.queueMentions(r.store);
			User u = r.user();
			for (Map<String, Object> push : r.store.pushMessages) {
				if (u == null || push.get("to") == null || u.id.equals(push.get("to"))) {
					r.store.pushMessages.remove(push);
					return Reply.json(Reply.obj("data", push.get("data")));
				}
			}
			return Reply.json(Reply.obj("data", null));
		});
		ApiServer.Route accepted = r -> Reply.json(Reply.obj("status", "ok"));
		server.on("stats/page.html", accepted);
		server.on("stats/event.html", accepted);
		server.api("statistics/click_buy_button", accepted);
		server.api("statistics/single_twitter", accepted);
		server.on("syscheck.htm", accepted);
		server.on("pic/", FeedApi::picture);
	}

	static Reply feed(Request r, List<Tweet> list, String key) {
		return Reply.json(Reply.obj(key, r.store.tweetsJson(Store.page(list, r, 20), r.user())));
	}

	/** The viewer's posts and those of the users and magazines the viewer follows, newest first. */
	static List<Tweet> homeFeed(Store store, User viewer) {
		List<Tweet> list = new ArrayList<Tweet>();
		for (Tweet t : store.posts()) {
			Group g = t.group == null ? null : store.groupByName(t.group);
			if (viewer != null && (viewer.id.equals(t.authorId) || viewer.following.contains(t.authorId)
					|| g != null && viewer.groups.contains(g.id))) {
				list.add(t);
			}
		}
		return list;
	}

	static List<Tweet> popular(Store store) {
		List<Tweet> list = store.posts();
		list.sort(Comparator.comparingInt((Tweet t) -> t.likes.size() + t.replies.size() + t.forwards).reversed());
		return list;
	}

	/** Posts in the categories the viewer liked, which the viewer has not liked yet; everything when nothing is liked. */
	static List<Tweet> recommend(Store store, User viewer) {
		List<String> categories = new ArrayList<String>();
		for (Tweet t : store.posts()) {
			if (viewer != null && t.likes.contains(viewer.id) && t.category != null) {
				categories.add(t.category);
			}
		}
		List<Tweet> list = new ArrayList<Tweet>();
		for (Tweet t : store.posts()) {
			if ((categories.isEmpty() || categories.contains(t.category)) && (viewer == null || !t.likes.contains(viewer.id))) {
				list.add(t);
			}
		}
		return list;
	}

	static List<Tweet> profileFeed(Store store, User u, String type) {
		List<Tweet> list = new ArrayList<Tweet>();
		for (Tweet t : store.posts()) {
			boolean mine = u.id.equals(t.authorId);
			if ("like".equals(type) ? t.likes.contains(u.id) : mine && (!"picture".equals(type) || t.pic != null)) {
				list.add(t);
			}
		}
		return list;
	}

	static List<User> followers(Store store, User u) {
		List<User> list = new ArrayList<User>();
		for (User other : store.users.values()) {
			if (other.following.contains(u.id)) {
				list.add(other);
			}
		}
		return list;
	}

	static List<Tweet> mentions(Store store, User u) {
		List<Tweet> list = new ArrayList<Tweet>();
		for (Tweet t : store.tweets) {
			if (t.content.contains("@" + u.nickname)) {
				list.add(t);
			}
		}
		return list;
	}

	static Map<String, Object> stats(Store store, User u) {
		int likes = profileFeed(store, u, "like").size();
		int posts = profileFeed(store, u, "all").size();
		int hearts = 0;
		for (Tweet t : profileFeed(store, u, "all")) {
			hearts += t.likes.size();
		}
		return Reply.obj("user_id", u.id, "following_num", u.following.size(), "follower_num", followers(store, u).size(),
				"heart_num", hearts, "groups_num", u.groups.size(), "joined_groups_num", u.groups.size(), "like_num", likes,
				"twitter_num", posts, "picture_num", profileFeed(store, u, "picture").size(), "message_num", 0);
	}

	static Map<String, Object> profile(Store store, User u, User viewer) {
		Map<String, Object> p = store.userJson(u, viewer);
		p.put("birthday", u.birthday);
		p.put("gender", u.gender);
		return p;
	}

	static List<Object> menuItems(Store store) {
		List<Object> items = new ArrayList<Object>();
		for (Object o : (JSONArray) store.seed.get("categories")) {
			JSONObject c = (JSONObject) o;
			items.add(Reply.obj("title", c.get("title"), "category_id", c.get("category_id"), "method", "category/feed", "open", c.get("open"), "locked", "0",
					"params", Reply.obj("category_id", c.get("category_id")), "pic", store.picUrl("c" + c.get("category_id"), "a")));
		}
		return items;
	}

	static Map<String, Object> bannerSlot(Store store, String source) {
		List<Object> banners = new ArrayList<Object>();
		Object list = ((JSONObject) store.seed.get("banners")).get(source);
		if (list != null) {
			for (Object o : (JSONArray) list) {
				JSONObject b = (JSONObject) o;
				Map<String, Object> banner = new java.util.LinkedHashMap<String, Object>(b);
				banner.put("pic_url", store.picUrl("banner" + b.get("banner_id"), "w"));
				banner.put("width", 640);
				banner.put("height", 200);
				banners.add(banner);
			}
		}
		return Reply.obj("width", 640, "height", 200, "auto_scroll", "1", "closable", "liked".equals(source) ? "1" : "0",
				"page_style", "1", "banners", banners);
	}

	/** Serves an uploaded picture, or a placeholder of one solid colour for any other name. */
	static Reply picture(Request r) throws Exception {
		String name = r.path.substring("pic/".length());
		byte[] uploaded = r.store.pictures.getOrDefault(name, r.store.pictures.get(name.replaceAll("_[a-z]+\\.png$", "")));
		if (uploaded != null) {
			return new Reply(200, "image/png", uploaded);
		}
		String base = name.replaceAll("_[a-z]+\\.png$", "");
		Tweet t = base.startsWith("t") ? r.store.tweet(base.substring(1)) : null;
		int w = t != null ? t.width : name.contains("_w.") ? 640 : 100;
		int h = t != null ? t.height : name.contains("_w.") ? 200 : 100;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(Math.floorMod(base.hashCode() * 47, 360) / 360f, 0.45f, 0.9f));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}
}
