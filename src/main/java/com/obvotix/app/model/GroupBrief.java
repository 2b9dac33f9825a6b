/*
 * Reads the short form of a group, which is its id, name and picture URL, from JSON through parse.
 * parse returns null for a null object and is the only way to build one.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class GroupBrief {
	public String groupId = null;
	public String name = null;
	public String pictureUrl = null;
	/**
	 * enabled is not read from JSON, so every parsed instance has it true until a caller changes
	 * it.
	 */
	public boolean enabled = true;

	private String[] defaultImageUrls =
		{"http://cdn.example/pic/c/a8/e4/7efd35f8793ba4606dcc2708eb1f_342_426.jpg",
			"http://cdn.example/pic/c/a8/e4/7efd35f8793ba4606dcc2708eb1f_342_426.jpg",
			"http://cdn.example/pic/c/a8/e4/7efd35f8793ba4606dcc2708eb1f_342_426.jpg",
			"http://cdn.example/pic/c/a8/e4/7efd35f8793ba4606dcc2708eb1f_342_426.jpg",
			"http://cdn.example/pic/c/a8/e4/7efd35f8793ba4606dcc2708eb1f_342_426.jpg",
			"http://cdn.example/pic/c/a8/e4/7efd35f8793ba4606dcc2708eb1f_342_426.jpg",
			"http://cdn.example/pic/c/a8/e4/7efd35f8793ba4606dcc2708eb1f_342_426.jpg",
			"http://cdn.example/pic/c/a8/e4/7efd35f8793ba4606dcc2708eb1f_342_426.jpg",
			"http://cdn.example/pic/c/a8/e4/7efd35f8793ba4606dcc2708eb1f_342_426.jpg"};

	private GroupBrief() {
	}

	public static GroupBrief parse(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			GroupBrief po = new GroupBrief();
			po.groupId = JsonUtil.getString(json, "group_id");
			po.name = JsonUtil.getString(json, "name");
			po.pictureUrl = JsonUtil.getString(json, "picture_url");
			return po;
		}
	}
}
