/*
 * Reads a user's counters from JSON. parse copies user_id and nine integer counts through
 * JsonUtil.getInteger and returns null for a null object. The private constructor leaves parse as
 * the only factory.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class UserStats {

	public String userId = null;
	/**
	 * extra is not read by parse and stays null until a caller sets it.
	 */
	public String extra = null;
	public String avatar = null; // profile.avatar_a, set by the screens that read it
	public int followingNum = 0; // 关注用户数目
	public int followerNum = 0; // 用户粉丝数目
	public int likeNum = 0; // 喜爱商品数目
	public int twitterNum = 0; // 聊一聊数据
	public int pictureNum = 0; // 晒一晒数目
	public int heartNum = 0;
	public int groupsNum = 0;
	public int joinedGroupsNum = 0;

	private int messageNum = 0; // 我的消息个数

	private UserStats() {
	}

	public static UserStats parse(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			UserStats po = new UserStats();
			po.userId = JsonUtil.getString(json, "user_id");
			po.followingNum = JsonUtil.getInteger(json, "following_num");
			po.followerNum = JsonUtil.getInteger(json, "follower_num");

			po.heartNum = JsonUtil.getInteger(json, "heart_num");
			po.groupsNum = JsonUtil.getInteger(json, "groups_num");
			po.joinedGroupsNum = JsonUtil.getInteger(json,
					"joined_groups_num");
			po.likeNum = JsonUtil.getInteger(json, "like_num");
			po.twitterNum = JsonUtil.getInteger(json, "twitter_num");
			po.pictureNum = JsonUtil.getInteger(json, "picture_num");
			po.messageNum = JsonUtil.getInteger(json, "message_num");
			return po;
		}
	}

}
