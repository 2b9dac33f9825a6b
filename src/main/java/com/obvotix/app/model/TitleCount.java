/*
 * Reads a title and a total string from a JSON object; the private constructor leaves parse, which
 * returns null for null input, as the only way to build one.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class TitleCount {
	private String title;
	private String total;
	private TitleCount(){}
	
	public static TitleCount parse(JSONObject obj){
		if(obj == null){
			return null;
		}
		TitleCount item = new TitleCount();
		item.title = JsonUtil.getString(obj, "title");
		item.total = JsonUtil.getString(obj, "total");
		return item;
	}
	
	public final String getTitle() {
		return this.title;
	}
}
