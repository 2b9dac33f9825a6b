/*
 * Reads from a JSON object which share targets are allowed, returning null for null input and
 * otherwise one flag per target.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

/**
 * 分享目标信息
 */
public final class ShareTargets {

	/**
	 * 是否允许分享至qzone
	 */
	public boolean qzone;
	/**
	 * 是否允许分享至weibo
	 */
	public boolean weibo;
	
	public static ShareTargets parse(JSONObject jo){
		if (jo == null){
			return null;
		}
		
		ShareTargets targets = new ShareTargets();
		// Only the string "1" sets a flag to true; a missing key, "0" or any other value leaves it
		// at its default of false.
		if (jo.containsKey("weibo")){
			String str = JsonUtil.getString(jo, "weibo");

			if("1".equals(str)){
				targets.weibo = true;
			}else if("0".equals(str)){
				targets.weibo = false;
			}
		}
		
		if (jo.containsKey("qzone")){
			String str = JsonUtil.getString(jo, "qzone");

			if("1".equals(str)){
				targets.qzone = true;
			}else if("0".equals(str)){
				targets.qzone = false;
			}
		}
		
		return targets;
	}
}
