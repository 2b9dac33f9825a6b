/*
 * Builds group records from two JSON shapes. parse reads a list entry and checks each key for
 * presence, so absent keys keep their field defaults. parseDetail reads the detail payload,
 * including the owner through UserFollowInfo.parse. parseList turns a JSON array into an ArrayList
 * by calling parse on each element. The public String constructor sets only the name, for groups
 * made locally instead of parsed.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import org.json.simple.JSONArray;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;

public final class Group {
	public String groupId = null;
	public String name = null; 
	public String description = null;
	/**
	 * followed stays false in parse unless followStatus is present and equal to "1".
	 */
	public boolean followed = false;
	public String logoPath = null;
	public UserFollowInfo owner = null;

	public String fansNum;
	public String heartNum;
	public String pictureUrl;
	private String mobileBackground;
	private String mobileOwnerBackground;

	private Group() {
	}

	public Group(String name) {
		this.name = name;
	}

	public static Group parse(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			Group po = new Group();
			if (json.containsKey("group_id")) {
				po.groupId = JsonUtil.getString(json, "group_id");
			}
			if (json.containsKey("name")) {
				po.name = JsonUtil.getString(json, "name");
			}
			if (json.containsKey("logo_path")) {
				po.logoPath = JsonUtil.getString(json, "logo_path");
			}
			if (json.containsKey("description")) {
				po.description = JsonUtil.getString(json, "description");
			}
			// The exact string "1" sets followed, and any other value such as "0" or "true" leaves
			// it false.
			if (json.containsKey("followStatus")) {
				if (JsonUtil.getString(json, "followStatus").equals("1")) {
					po.followed = true;
				} else {
					po.followed = false;
				}
			}
			return po;
		}
	}

	/**
	 * Returns null, not an empty list, for a null or empty array. An element that is JSON null is
	 * added as null, because parse returns null for it.
	 */
	public static ArrayList parseList(JSONArray arry) {
		if (arry == null || arry.size() == 0) {
			return null;
		} else {
			ArrayList groups = new ArrayList();
			for (int i = 0; i < arry.size(); i++) {
				groups.add(Group.parse((JSONObject) arry.get(i)));
			}
			return groups;
		}
	}

	/**
	 * This parses the detail payload, a different key set from parse. It reads keys without
	 * presence checks; followed is true only for followStatus "1".
	 */
	public static Group parseDetail(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			Group po = new Group();
			po.groupId = JsonUtil.getString(json, "group_id");
			po.name = JsonUtil.getString(json, "name");
			po.followed = "1".equals(JsonUtil.getString(json, "followStatus"));
			po.mobileBackground = JsonUtil.getString(json, "mobile_background");
			po.mobileOwnerBackground = JsonUtil.getString(json, "mobile_owner_background");
			po.fansNum = JsonUtil.getString(json, "fans_num");
			po.heartNum = JsonUtil.getString(json, "heart_num");
			po.pictureUrl = JsonUtil.getString(json, "picture_url");
			po.owner = UserFollowInfo.parse(JsonUtil.getJsonObject(json,
					"owner"));
			return po;
		}
	}
}
