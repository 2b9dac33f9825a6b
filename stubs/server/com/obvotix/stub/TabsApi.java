/*
 * Part of the API server stand-in (see ApiServer): the onboarding steps (interests, style result, recommended magazines) and magazine update counts.
 */
package com.obvotix.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.obvotix.stub.Store.Group;
import com.obvotix.stub.Store.Tweet;
import com.obvotix.stub.Store.User;

final class TabsApi {
	static void register(ApiServer server) {
		// One step of the style test: the interests under the last one picked (the first ones for none).
		// Tapping one asks again ("interest") or, on the last level, ends the test ("result"); a user who
		// already has a style picks one of the styles straight away ("follow", with a next button).
		server.api("follow/interest", r -> {
			List<String> picked = ids(r);
			User u = r.user();
			boolean direct = picked.isEmpty() && u != null && !u.interests.isEmpty();
			List<Object> items = new ArrayList<Object>();
			String next = "interest";
			List<String> names = new ArrayList<String>();
			for (JSONObject i : interests(r.store)) {
				if (picked.contains(i.get("interest_id"))) {
					names.add((String) i.get("name"));
				}
				boolean listed = direct ? i.get("style") != null : i.get("parent").equals(picked.isEmpty() ? "" : picked.get(picked.size() - 1));
				if (listed) {
					items.add(Reply.obj("interest_id", i.get("interest_id"), "name", direct ? i.get("style") : i.get("name"),
							"picture_url", r.store.picUrl("i" + i.get("interest_id"), "a")));
					next = direct ? "follow" : i.get("style") != null ? "result" : "interest";
				}
			}
			if (items.isEmpty()) {
				return Reply.status(400, Reply.obj("error", "interest_not_found"));
			}
			return Reply.json(Reply.obj("page_title", direct ? "选择风格" : "风格测试",
					"intro", direct ? "选一个你喜欢的风格" : "第" + (picked.size() + 1) + "步：选出你最喜欢的一张",
					"description", names.isEmpty() ? "" : "已选：" + String.join("、", names),
					"show_next_button", direct ? "1" : "0", "next_step", next, "interests", items));
		});
		// The style the picked interests end in; it becomes the user's style.
		server.api("follow/result_by_interest", r -> {
			JSONObject style = style(r);
			if (style == null) {
				return Reply.status(400, Reply.obj("error", "interest_not_found"));
			}
			if (r.user() != null) {
				r.user().interests = String.join(",", ids(r));
			}
			return Reply.json(Reply.obj("result_name", style.get("style"), "result_pic_url", r.store.picUrl("i" + style.get("interest_id"), "b")));
		});
		// The magazines of the style; the user follows them (the app shows them followed, to unfollow).
		server.api("follow/recommended_by_interest", r -> {
			JSONObject style = style(r);
			User u = r.user();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			List<Object> groups = new ArrayList<Object>();
			for (Object id : style == null ? new JSONArray() : (JSONArray) style.get("groups")) {
				Group g = r.store.groups.get(id);
				g.followers.add(u.id);
				u.groups.add(g.id);
				groups.add(r.store.groupJson(g, u));
			}
			u.interests = String.join(",", ids(r));
			return Reply.json(Reply.obj("groups", groups));
		});
		// How many posts the magazines the user follows hold.
		server.api("group/update", r -> {
			User u = r.user();
			if (u == null) {
				return Reply.status(401, Reply.obj("error", "login_required"));
			}
			int count = 0;
			for (Tweet t : r.store.posts()) {
				Group g = t.group == null ? null : r.store.groupByName(t.group);
				if (g != null && u.groups.contains(g.id)) {
					count++;
				}
			}
			return Reply.json(Reply.obj("update_num", String.valueOf(count)));
		});
	}

	static List<String> ids(Request r) {
		String ids = r.get("interest_ids", "").trim();
		return ids.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(ids.split(",")));
	}

	@SuppressWarnings("unchecked")
	static List<JSONObject> interests(Store store) {
		return (List<JSONObject>) (List<?>) store.seed.get("interests");
	}

	/** The style the last picked interest stands for, or null. */
	static JSONObject style(Request r) {
		List<String> picked = ids(r);
		for (JSONObject i : interests(r.store)) {
			if (!picked.isEmpty() && i.get("interest_id").equals(picked.get(picked.size() - 1)) && i.get("style") != null) {
				return i;
			}
		}
		return null;
	}
}
