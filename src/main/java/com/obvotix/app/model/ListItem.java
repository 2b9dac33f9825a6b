/*
 * Turns a menu response string into list entries. parseList parses the text with JsonUtil, takes
 * its "data" array and builds one ListItem per element with the private parse. parse copies four
 * string keys and the raw params value, and the getters expose locked, title, method and params.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import org.json.simple.JSONArray;
import com.obvotix.app.helper.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public final class ListItem implements Serializable {
	private String locked;
	private String title;
	@SuppressWarnings("unused")
	private String picUrl;
	private String method;
	private Map params;
	
	
	private static ListItem parse(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			ListItem item = new ListItem();
			item.picUrl = JsonUtil.getString(json, "pic");
			item.title = JsonUtil.getString(json, "title");
			item.method = JsonUtil.getString(json, "method");
			item.locked = JsonUtil.getString(json, "locked");
			// params is set only when the key is present, and the cast throws ClassCastException
			// if the value is not a map.
			if(json.containsKey("params")){
				item.params = (Map) json.get("params");
			}
			return item;
		}
	}
	
	public final String getLocked() {
		return locked;
	}

	public final String getTitle(){
		return title;
	}

	public final String getMethod() {
		return method;
	}

	public final Map getParams() {
		return params;
	}

	public static ArrayList parseList(String str){
		ArrayList listmenu=new ArrayList();
		JSONObject obj = (JSONObject) JsonUtil.parse(str);
		JSONArray arrymenu = JsonUtil.getJsonArray(obj, "data");
		// An element that is JSON null yields a null entry in the result, because parse returns
		// null for it.
		for (int i = 0; i < arrymenu.size(); i++) {
			listmenu.add(ListItem.parse((JSONObject) arrymenu.get(i)));
		}
		return listmenu;
	}
	
}
