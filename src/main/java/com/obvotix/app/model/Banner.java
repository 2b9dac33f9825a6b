/*
 * Holds one banner entry read from a JSON object. parse copies its string and integer fields by
 * key. When a non-empty "params" object is present, parse hands it to ActionConfig.parse. The
 * getters then expose the values read-only.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class Banner {
	private String bannerId;
	private String picUrl;//banner图
	private String title;
	private String type;
	private ActionConfig params;
	private String needLogin;
	private String transition;
	private int width;
	private int height;

	
	public static Banner parse(JSONObject obj){
		Banner banner = new Banner();
		banner.bannerId = JsonUtil.getString(obj, "banner_id");
		banner.picUrl = JsonUtil.getString(obj, "pic_url");
		banner.title = JsonUtil.getString(obj, "title");
		banner.type = JsonUtil.getString(obj, "type");
		banner.needLogin = JsonUtil.getString(obj, "need_login");
		banner.transition = JsonUtil.getString(obj, "transition");
		banner.height = JsonUtil.getInteger(obj, "height");
		banner.width = JsonUtil.getInteger(obj, "width");
		
		// params stays null when the key is missing or maps to an empty object, so callers of
		// getParams must handle null.
		JSONObject jo = JsonUtil.getJsonObject(obj, "params");
		if(jo != null && !jo.isEmpty()) {
			banner.params = ActionConfig.parse(jo);
		}
		return banner;
	}
	
	public final String getBannerId() {
		return bannerId;
	}
	public final int getWidth() {
		return width;
	}
	public final int getHeight() {
		return height;
	}
	public final String getPicUrl() {
		return picUrl;
	}
	public final String getTitle() {
		return title;
	}
	public final String getType() {
		return type;
	}
	public final ActionConfig getParams() {
		return params;
	}
	
}
