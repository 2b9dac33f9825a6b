/*
 * Holds the short form of a tweet, which is its id, source id, creation time, author and text. It
 * is either parsed from JSON, giving null for a null object, or built directly from author, time
 * and content. The direct route leaves both ids null.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class TweetSummary {

	public TweetSummary() {
    }
	
	public TweetSummary(UserFollowInfo author, String time, String content) {
    	this.author = author;
    	createTime = time;
    	this.content = content;
    }

	private String twitterId = null;
	public String createTime = null;
	public UserFollowInfo author = null;
	public String content = null;
	
	
	private String sourceTid = null;
	
	public static TweetSummary parse(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			TweetSummary po = new TweetSummary();
			po.twitterId = JsonUtil.getString(json, "twitter_id");
			po.sourceTid = JsonUtil.getString(json, "twitter_source_tid");
			po.createTime = JsonUtil.getString(json, "twitter_create_time");
			po.author = UserFollowInfo
					.parse(JsonUtil.getJsonObject(json, "author"));
			po.content = JsonUtil.getString(json, "content");
			return po;
		}
	}
}
