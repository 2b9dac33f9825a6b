/*
 * Reads a banner slot from JSON: its size, flags and page style become fields, and its "banners"
 * array becomes Banner objects built by Banner.parse, kept in array order.
 */
package com.obvotix.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONArray;
import com.obvotix.app.helper.JsonUtil;

public final class BannerSlot{

	private int width;
	private int height;
	private String autoScroll;
	private String closable;
	private String pageStyle;
	/**
	 * Starts as an empty list, so getBanners returns an empty list rather than null when the JSON
	 * has no usable "banners" array.
	 */
	private List banners = new ArrayList();
	
	public static BannerSlot parse(JSONObject obj){
		BannerSlot bs = new BannerSlot();
		bs.width = JsonUtil.getInteger(obj, "width");
		bs.height = JsonUtil.getInteger(obj, "height");
		bs.autoScroll = JsonUtil.getString(obj, "auto_scroll");
		bs.closable = JsonUtil.getString(obj, "closable");
		
		bs.pageStyle = JsonUtil.getString(obj, "page_style");
		JSONArray tmpArr = JsonUtil.getJsonArray(obj, "banners");
		if(tmpArr != null && tmpArr.size() > 0){
			List list = new ArrayList();
			for(Object item : tmpArr){ 
				// Each array element is cast to JSONObject, so every element must be a JSON object
				// or the cast throws ClassCastException.
				Banner banner = Banner.parse((JSONObject) item);
				list.add(banner);
			}
			bs.banners = list;	
		}
		
		return bs;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final String getClosable() {
		return closable;
	}
	
	public final List getBanners(){
		return banners;
	}
}
