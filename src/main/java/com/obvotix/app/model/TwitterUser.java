/*
 * Reads a user entry from JSON: id, nickname, picture, tweet id and update time as strings, and
 * the nested "twitter_info" object as a Tweet via Tweet.parse. parse is the only way to create one
 * and returns null for null input.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class TwitterUser {
	private String userId = null;
	public String nickname = null;
	public String picUrl = null;
	public Tweet twitterInfo = null;
	public String updateTime = null;
	public String twitterId = null;

	private TwitterUser(){}
	public static TwitterUser parse(JSONObject obj){
		if(obj == null){
			return null;
		}
		TwitterUser item = new TwitterUser();
		item.userId = JsonUtil.getString(obj, "user_id");
		item.nickname = JsonUtil.getString(obj, "nickname");
		item.picUrl = JsonUtil.getString(obj, "pic_url");
		item.twitterId = JsonUtil.getString(obj, "twitter_id");
		item.updateTime = JsonUtil.getString(obj, "update_time");
		item.twitterInfo = Tweet.parse(JsonUtil.getJsonObject(obj, "twitter_info"));
		return item;
	}
}
