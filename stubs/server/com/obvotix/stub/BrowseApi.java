/*
 * Part of the API server stand-in (see ApiServer): the category catalog, search and topic lists.
 */
package com.obvotix.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.obvotix.stub.Store.Group;
import com.obvotix.stub.Store.Tweet;
import com.obvotix.stub.Store.User;

final class BrowseApi {
	static void register(ApiServer server) {
		// A category's catalog: its magazines (opening group/feed) in one section, then goods menus
		// (category/feed of the category, search/twitter of its topics) that open as waterfalls.
		server.api("category/catalog", r -> {
			String id = r.get("category_id", "");
			JSONObject category = null;
			for (Object o : (JSONArray) r.store.seed.get("categories")) {
				if (id.equals(String.valueOf(((JSONObject) o).get("category_id")))) {
					category = (JSONObject) o;
				}
			}
			if (category == null) {
				return Reply.status(404, Reply.obj("error", "category_not_found"));
			}
			List<Object> groups = new ArrayList<Object>();
			List<String> topics = new ArrayList<String>();
			for (Tweet t : r.store.posts()) {
				if (!id.equals(t.category)) {
					continue;
				}
				Group g = t.group == null ? null : r.store.groupByName(t.group);
				Map<String, Object> entry = g == null ? null : menu(r.store, g.name, "g" + g.id, "group/feed", "name", g.name, "group_id", g.id);
				if (entry != null && !groups.contains(entry)) {
					groups.add(entry);
				}
				if (t.topic != null && !topics.contains(t.topic)) {
					topics.add(t.topic);
				}
			}
			List<Object> data = new ArrayList<Object>();
			if (!groups.isEmpty()) {
				data.add(Reply.obj("title", "杂志", "list", groups));
			}
			data.add(menu(r.store, "全部" + category.get("title"), "c" + id, "category/feed", "category_id", id));
			for (String topic : topics) {
				data.add(menu(r.store, topic, "k" + topic.hashCode(), "search/twitter", "keyword", topic));
			}
			return Reply.json(Reply.obj("data", data));
		});
		// Recommended words: the topics by number of posts, then the goods of the most liked posts.
		server.api("search/recommend", r -> {
			Map<String, Integer> topics = new LinkedHashMap<String, Integer>();
			for (Tweet t : r.store.posts()) {
				if (t.topic != null) {
					topics.merge(t.topic, 1, Integer::sum);
				}
			}
			List<String> topicWords = new ArrayList<String>(topics.keySet());
			topicWords.sort((a, b) -> topics.get(b) - topics.get(a));
			List<String> goods = new ArrayList<String>();
			for (Tweet t : FeedApi.popular(r.store)) {
				if (t.goodsTitle != null && goods.size() < 6) {
					goods.add(t.goodsTitle);
				}
			}
			return Reply.json(Reply.obj("groups", List.of(words("热门话题", topicWords, "1,0.4,0.6,1"), words("热门宝贝", goods, null))));
		});
		// Keywords (goods titles and topics) holding the typed text, each with its number of posts.
		server.api("search/keyword", r -> {
			String keyword = r.get("keyword", "");
			List<String> titles = new ArrayList<String>();
			for (Tweet t : r.store.posts()) {
				for (String title : new String[] { t.topic, t.goodsTitle }) {
					if (title != null && title.contains(keyword) && !titles.contains(title)) {
						titles.add(title);
					}
				}
			}
			List<Object> keywords = new ArrayList<Object>();
			for (String title : titles.subList(0, Math.min(titles.size(), r.getInt("limit", 50)))) {
				keywords.add(Reply.obj("title", title, "total", String.valueOf(matching(r.store, title, false).size())));
			}
			return Reply.json(Reply.obj("keywords", keywords));
		});
		server.api("search/user", r -> {
			String keyword = r.get("keyword", "");
			List<Object> users = new ArrayList<Object>();
			for (User u : r.store.users.values()) {
				if (u.nickname.contains(keyword)) {
					users.add(r.store.userJson(u, r.user()));
				}
			}
			return Reply.json(Reply.obj("users", Store.page(users, r, 20)));
		});
		server.api("search/twitter", r -> FeedApi.feed(r, matching(r.store, r.get("keyword", ""), "goods".equals(r.get("filter"))), "data"));
		server.api("twitter/topic", r -> {
			List<Tweet> list = new ArrayList<Tweet>();
			for (Tweet t : r.store.posts()) {
				if (r.get("topicTitle", "").equals(t.topic) || t.content.contains("#" + r.get("topicTitle") + "#")) {
					list.add(t);
				}
			}
			return FeedApi.feed(r, list, "data");
		});
		server.api("group/is_group", r -> Reply.json(Reply.obj("is_group", r.store.groupByName(r.get("name", "")) != null ? "1" : "0")));
	}

	/** The posts whose text or goods title holds the keyword (only those with goods if asked). */
	static List<Tweet> matching(Store store, String keyword, boolean goodsOnly) {
		List<Tweet> list = new ArrayList<Tweet>();
		for (Tweet t : store.posts()) {
			boolean hit = t.content.contains(keyword) || t.goodsTitle != null && t.goodsTitle.contains(keyword);
			if (hit && (!goodsOnly || t.goodsTitle != null)) {
				list.add(t);
			}
		}
		return list;
	}

	/** A catalog entry: title, picture, the path it opens and that path's params (strings). */
	static Map<String, Object> menu(Store store, String title, String pic, String method, String... params) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < params.length; i += 2) {
			p.put(params[i], params[i + 1]);
		}
		return Reply.obj("title", title, "pic", store.picUrl(pic, "a"), "method", method, "params", p);
	}

	static Map<String, Object> words(String title, List<String> words, String color) {
		List<Object> list = new ArrayList<Object>();
		for (String w : words) {
			list.add(color == null ? Reply.obj("title", w) : Reply.obj("title", w, "color", color));
		}
		return Reply.obj("title", title, "words", list);
	}
}
