/*
 * Turns a JSON text whose "data" array holds category objects into a list of CategoryItem, each
 * with a title and id, keeping one list slot per array element.
 */
package com.obvotix.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONArray;
import com.obvotix.app.helper.JsonUtil;

/**
 * 分类数据结构
 */
public final class CategoryItem {
	private String title; // 名称
	private String categoryId;// 分类id

	public static List parseList(String str){
		List list = new ArrayList();
		
		JSONObject json = (JSONObject) JsonUtil.parse(str);
		JSONArray ja = JsonUtil.getJsonArray(json, "data");
		
		for(int i=0;i<ja.size();i++){
			JSONObject obj = (JSONObject) ja.get(i);
			
			// A null element still takes a slot as null, so list positions match array indices;
			// for example [obj, null, obj] gives [item, null, item].
			if (obj == null){
				list.add(null);
				continue;
			}
			
			CategoryItem item = new CategoryItem();
			item.title = JsonUtil.getString(obj, "title");
			item.categoryId = JsonUtil.getString(obj, "category_id");
			list.add(item);
		}
		
		return list;
	}
	//---------------------setter & getter-----------------------------//
	
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getCategoryId() {
		return categoryId;
	}


}
