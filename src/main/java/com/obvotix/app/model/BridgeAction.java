/*
 * Maps a JSON object to a serializable action record with a picture, title, method name and raw
 * params object; parse returns null for null input and otherwise copies the four keys unchanged.
 */
package com.obvotix.app.model;

import java.io.Serializable;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class BridgeAction implements Serializable{
	public String pic;
	public String title;
	public String method;
	public JSONObject params;

	public static BridgeAction parse(JSONObject object){
		if (object == null){
			return null;
		}
		
		BridgeAction item = new BridgeAction();
		item.pic = JsonUtil.getString(object, "pic");
		item.title = JsonUtil.getString(object, "title");
		item.method = JsonUtil.getString(object, "method");
		item.params = JsonUtil.getJsonObject(object, "params");
		return item;
	}
	
}
