/*
 * Data holder for one promoted app, filled by fromJson from one entry of the server's promoters
 * array. The fields are public and mutable; other code reads them to pick a label, an action and a
 * download. ReportBuilder joins their identifier values into reports.
 */
package com.es.model;

import org.json.JSONObject;

/**
 * 一条推广（一个应用），由服务器 promoters 数组中的一项读出。
 */
public final class AppInfo {
	/** Row id */
	public long id;
	public String packageName;
	/** URI that opens the installed app; empty means its launch intent */
	public String launchUri;
	/** APK or landing page; sdk://slot opens another wall, telephone://number calls */
	public String url;
	public String title;
	public String name;
	public String appName;
	/** Tells items apart when pages are joined */
	public String identifier;
	public String iconUrl;
	/** Replaces the action label when not empty */
	public String actionText;
	public String summary;
	public String description;
	public String developer;
	/** 0 confirm dialog, 1 direct download, 2 and 4 in-app web page, 3 browser */
	public int actionType;
	/** 2, 3 and 4 are labelled browse */
	public int type;
	/** 1 hides the item */
	public int state;
	public boolean installed;
	/** APK size in bytes */
	public long size;

	/**
	 * Keys are the field names in snake case; title and app_name default to name, identifier to
	 * package_name.
	 */
	public static AppInfo fromJson(JSONObject json) {
		// Missing keys give empty strings, 0 or false, never null, since optString without a
		// fallback returns an empty string.
		AppInfo info = new AppInfo();
		info.id = json.optLong("id");
		info.packageName = json.optString("package_name");
		info.launchUri = json.optString("launch_uri");
		info.url = json.optString("url");
		info.name = json.optString("name");
		// name is read first because the defaults use it. A default applies only when the key is
		// absent: {"name":"Chess"} gives title Chess, but {"name":"Chess","title":""} keeps the
		// empty title.
		info.title = json.optString("title", info.name);
		info.appName = json.optString("app_name", info.name);
		// packageName is read above, so an entry without identifier falls back to it.
		info.identifier = json.optString("identifier", info.packageName);
		info.iconUrl = json.optString("icon_url");
		info.actionText = json.optString("action_text");
		info.summary = json.optString("summary");
		info.description = json.optString("description");
		info.developer = json.optString("developer");
		info.actionType = json.optInt("action_type");
		info.type = json.optInt("type");
		info.state = json.optInt("state");
		info.installed = json.optBoolean("installed");
		info.size = json.optLong("size");
		return info;
	}
}
