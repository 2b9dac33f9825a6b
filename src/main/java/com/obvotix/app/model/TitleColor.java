/*
 * Reads an optional title and an optional color from JSON, turning the color into an Android ARGB
 * int; parse returns null for null input.
 */
package com.obvotix.app.model;

import android.graphics.Color;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class TitleColor {
	private String title;
	private int color;
	
	public static TitleColor parse(JSONObject obj){
		if(obj == null){
			return null;
		}
		TitleColor item = new TitleColor();
		
		if(obj.containsKey("title")){
			item.title = JsonUtil.getString(obj, "title");
		}
		
		// The color string is four comma-separated floats in red, green, blue, alpha order, each
		// scaled by 255 and truncated; for example "1,0,0,0.5" gives alpha 127 and full red. Any
		// other part count leaves color at 0.
		if (obj.containsKey("color")){
			String c = JsonUtil.getString(obj, "color");
			String[] sa = c.split(",");
			if(sa.length == 4){
				item.color = Color.argb((int) (Float.parseFloat(sa[3])*255), (int) (Float.parseFloat(sa[0])*255), (int) (Float.parseFloat(sa[1])*255), (int) (Float.parseFloat(sa[2])*255));
			}
		}
		
		return item;
	}

	public final String getTitle() {
		return title;
	}

	public final int getColor() {
		return color;
	}
	
	
}
