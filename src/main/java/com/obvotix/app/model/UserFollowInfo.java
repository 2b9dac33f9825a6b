/*
 * Holds a user's id, nickname, avatars and two follow-status integers read from JSON by parse,
 * which returns null for null input; the public constructor builds one holding only a nickname.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class UserFollowInfo {
	public String userId = null;
	public String nickname = null;
	public String avatar=null;
	public String avatarC = null;
	public int followStatus;
	public int beFollowed;
	
	public UserFollowInfo(String nkName){
		this.nickname = nkName;
	}
	
	private UserFollowInfo(){}

	public static UserFollowInfo parse(JSONObject obj){
		if(obj == null){
			return null;
		}
		UserFollowInfo item = new UserFollowInfo();
		item.userId = JsonUtil.getString(obj, "user_id");
		item.nickname = JsonUtil.getString(obj, "nickname");
		item.avatar = JsonUtil.getString(obj, "avatar");
		item.avatarC = JsonUtil.getString(obj, "avatar_c");
		
		// The status keys are read as strings and converted with Integer.parseInt, so "2" becomes
		// 2 and a missing key leaves the field at 0; a non-numeric value makes parseInt throw
		// NumberFormatException.
		if(obj.containsKey("followStatus")){
			item.followStatus = Integer.parseInt(JsonUtil.getString(obj, "followStatus"));
		}
		
		if(obj.containsKey("beFollowed")){
			item.beFollowed = Integer.parseInt(JsonUtil.getString(obj, "beFollowed"));
		}
		
		return item;
	}

}
