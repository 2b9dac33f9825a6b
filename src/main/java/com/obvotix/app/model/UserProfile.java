/*
 * Reads a user profile from JSON: the id, nickname, two avatar strings, about text and verify
 * message, plus a followed flag derived from the follow status; parse returns null for null input.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class UserProfile {
	public String userId = null;
	private String avatarA = null;
	public String avatarB = null;
	public String nickname = null;
	public String aboutMe = null;
	public boolean followed = false;
	private String verifyMsg= null;
	
	private UserProfile(){}
	
	public static UserProfile parse(JSONObject obj){
		if(obj == null){
			return null;
		}
		UserProfile item = new UserProfile();
		
		item.userId = JsonUtil.getString(obj, "user_id");
		item.nickname = JsonUtil.getString(obj, "nickname");
		item.avatarA = JsonUtil.getString(obj, "avatar_a");
		item.avatarB = JsonUtil.getString(obj, "avatar_b");
		item.aboutMe = JsonUtil.getString(obj, "about_me");
		item.verifyMsg = JsonUtil.getString(obj, "verify_msg");
		// followed is true only when "followStatus" is exactly "1"; any other string, such as "0"
		// or "2", gives false.
		String followStatus = JsonUtil.getString(obj, "followStatus");
		if (followStatus.equals("1")){
			item.followed = true;
		}else{
			item.followed = false;
		}
	
		return item;
	}
}
